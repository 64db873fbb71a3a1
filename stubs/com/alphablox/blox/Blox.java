// Stand-in for the analytics server API: the base of every blox.
package com.alphablox.blox;

/**
 * A blox lives in a BloxContext under its name from init until deleteBlox.
 */
public abstract class Blox {

	private BloxContext bloxContext;
	private String bloxName;

	public void init(BloxContext bloxContext, String bloxName) throws ServerBloxException {
		this.bloxContext = bloxContext;
		this.bloxName = bloxName;
		bloxContext.addBlox(this);
	}

	public BloxContext getBloxContext() {
		return bloxContext;
	}

	public String getBloxName() {
		return bloxName;
	}

	public void deleteBlox() {
		if (bloxContext != null) {
			bloxContext.removeBlox(this);
		}
	}
}
