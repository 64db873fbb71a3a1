/*
 * Gives the data view base a GridBloxProxy at construction and a new GridBlox each time it asks
 * for one.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.GridBlox;
import com.ibm.alphablox.bloxbuilder.common.proxy.GridBloxProxy;

public class GridBloxComponent extends DataViewBloxComponent {

	public GridBloxComponent() {
		super(new GridBloxProxy());
	}

	protected DataViewBlox createBlox() {
		return new GridBlox();
	}

}
