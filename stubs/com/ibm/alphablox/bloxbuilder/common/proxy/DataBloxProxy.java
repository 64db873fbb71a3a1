// Stand-in for the host report framework: the proxy of a DataBlox's properties.
package com.ibm.alphablox.bloxbuilder.common.proxy;

import com.alphablox.blox.DataBlox;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

public class DataBloxProxy extends BloxProxy {

	public String getBloxType() {
		return "DataBlox";
	}

	/** A property the DataBlox has no bean setter or getter for is one it holds for the query bean. */
	protected void write(String name, Object value) throws Exception {
		if (!BloxBuilderUtils.setBeanProperty(getBlox(), name, value)) {
			((DataBlox) getBlox()).setProperty(name, value);
		}
	}

	protected Object read(String name) throws Exception {
		if (BloxBuilderUtils.findGetter(getBlox().getClass(), name) == null) {
			return ((DataBlox) getBlox()).getProperty(name);
		}
		return super.read(name);
	}
}
