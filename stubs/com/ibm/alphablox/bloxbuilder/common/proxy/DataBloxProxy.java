// Stand-in for the host report framework: the proxy of a DataBlox's properties.
package com.ibm.alphablox.bloxbuilder.common.proxy;

public class DataBloxProxy extends BloxProxy {

	public String getBloxType() {
		return "DataBlox";
	}
}
