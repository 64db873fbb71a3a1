// Stand-in for the host report framework: the proxy of a GridBlox's properties.
package com.ibm.alphablox.bloxbuilder.common.proxy;

public class GridBloxProxy extends BloxProxy {

	public String getBloxType() {
		return "GridBlox";
	}
}
