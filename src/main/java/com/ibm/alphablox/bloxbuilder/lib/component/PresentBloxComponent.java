package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.PresentBlox;
import com.ibm.alphablox.bloxbuilder.common.proxy.PresentBloxProxy;

/**
 * Customization of common DataViewBlox wrapper with a PresentBlox as the wrapped blox target
 */
public class PresentBloxComponent extends DataViewBloxComponent {

	/**
	 * The PresentBloxProxy passed to the superclass must match the PresentBlox made by createBlox.
	 */
	public PresentBloxComponent() {
		super(new PresentBloxProxy());
	}

	/**
	 * Supplies the concrete blox wrapped by the common DataViewBlox wrapper.
	 */
	protected DataViewBlox createBlox() {
		return new PresentBlox();
	}

}
