package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.ChartBlox;
import com.alphablox.blox.DataViewBlox;
import com.ibm.alphablox.bloxbuilder.common.proxy.ChartBloxProxy;

/**
 * Layout class for the Blox chart
 */

public class ChartBloxComponent extends DataViewBloxComponent {

	public ChartBloxComponent() {
		// The chart proxy is handed to the DataViewBloxComponent constructor, and createBlox
		// supplies the matching ChartBlox.
		super(new ChartBloxProxy());
	}
	
	/**
	 * Creates a new blox to use with this component
	 * @return Chart Blox
	 */
	protected DataViewBlox createBlox() {
		return new ChartBlox();
	}

}
