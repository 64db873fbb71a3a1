package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.PageBlox;
import com.ibm.alphablox.bloxbuilder.common.proxy.PageBloxProxy;

/**
 * Customization of common DataViewBlox wrapper with a PageBlox as the wrapped blox target
 */
public class PageBloxComponent extends DataViewBloxComponent {
	
	/**
	 * The PageBloxProxy passed to the superclass must match the PageBlox made by createBlox.
	 */
	public PageBloxComponent() {
		super(new PageBloxProxy());
	}

	/**
	 * Supplies the concrete blox wrapped by the common DataViewBlox wrapper.
	 */
	protected DataViewBlox createBlox() {
		return new PageBlox();
	}

}
