// Stand-in for the host report framework: the interface of a component behaviour.
package com.ibm.alphablox.bloxbuilder.core;

public interface Behavior {

	void initialize(BehaviorContext context) throws Exception;

	void destroy() throws Exception;

	void render(ComponentContext context) throws Exception;

	void eventFired(BloxBuilderEvent event) throws Exception;
}
