// Stand-in for the host report framework: the context a behaviour or filter is hosted in.
package com.ibm.alphablox.bloxbuilder.core;

public interface BehaviorContext extends Context {

	void fireEvent(BloxBuilderEvent event) throws BloxBuilderException;
}
