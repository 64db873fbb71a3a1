package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.tags.analysis.AbstractAnalysis;
import com.alphablox.blox.uimodel.tags.internal.TopN;

/**
 * This behavior allows you to add Top N feature to an existing DataGrid.
 * 
 * @tld.tag name="topN" body-content="empty"
 */
public class TopNBehavior extends AnalysisBehavior {

	@Override
	protected AbstractAnalysis getAnalysis() {
		// A new TopN is created on each call, so any state is not shared between calls.
		return new TopN();
	}

}
