// Stand-in for the host report framework: the framework service (its type is never named by the library).
package com.ibm.alphablox.bloxbuilder.core;

public class BloxBuilderService {

	private BloxBuilderManager manager = new BloxBuilderManager();

	public BloxBuilderManager getManager() {
		return manager;
	}
}
