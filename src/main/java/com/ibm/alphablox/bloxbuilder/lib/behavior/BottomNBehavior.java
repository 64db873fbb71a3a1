package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.tags.analysis.AbstractAnalysis;
import com.alphablox.blox.uimodel.tags.internal.BottomN;

/**
 * A behavior representing a Bottom (N) analysis item.
 */
public class BottomNBehavior extends AnalysisBehavior {
	/**
	 * Constructor
	 */
	public BottomNBehavior() {
		
	}
	
	/**
	 * Overridden from AnalysisBehavior.
	 */
	protected AbstractAnalysis getAnalysis() {
		// A new BottomN is returned on each call, so no analysis state is shared between attaches.
		return new BottomN();
	}
}
