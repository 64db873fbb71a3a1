// Stand-in for the host report framework: the interface of an action bound to an event type.
package com.ibm.alphablox.bloxbuilder.core;

public interface Action {

	void initialize(ActionContext context) throws Exception;

	void destroy() throws Exception;

	boolean execute(BloxBuilderEvent event) throws Exception;
}
