// Stand-in for the host report framework: the proxy of a PageBlox's properties.
package com.ibm.alphablox.bloxbuilder.common.proxy;

public class PageBloxProxy extends BloxProxy {

	public String getBloxType() {
		return "PageBlox";
	}
}
