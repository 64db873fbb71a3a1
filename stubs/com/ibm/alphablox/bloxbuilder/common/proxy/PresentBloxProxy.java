// Stand-in for the host report framework: the proxy of a PresentBlox's properties.
package com.ibm.alphablox.bloxbuilder.common.proxy;

public class PresentBloxProxy extends BloxProxy {

	public String getBloxType() {
		return "PresentBlox";
	}
}
