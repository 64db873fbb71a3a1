// Stand-in for the host report framework: the proxy of a ChartBlox's properties.
package com.ibm.alphablox.bloxbuilder.common.proxy;

public class ChartBloxProxy extends BloxProxy {

	public String getBloxType() {
		return "ChartBlox";
	}
}
