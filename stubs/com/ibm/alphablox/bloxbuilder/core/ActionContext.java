// Stand-in for the host report framework: the context an action is hosted in.
package com.ibm.alphablox.bloxbuilder.core;

public interface ActionContext extends Context {

	String getUser();
}
