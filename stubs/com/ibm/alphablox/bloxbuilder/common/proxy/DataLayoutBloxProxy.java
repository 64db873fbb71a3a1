// Stand-in for the host report framework: the proxy of a DataLayoutBlox's properties.
package com.ibm.alphablox.bloxbuilder.common.proxy;

public class DataLayoutBloxProxy extends BloxProxy {

	public String getBloxType() {
		return "DataLayoutBlox";
	}
}
