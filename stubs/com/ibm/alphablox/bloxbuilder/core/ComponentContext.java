// Stand-in for the host report framework: the context a component is hosted in.
package com.ibm.alphablox.bloxbuilder.core;

import com.alphablox.blox.BloxContext;

public interface ComponentContext extends Context {

	Component getComponent();

	BloxContext getBloxContext();

	void fireEvent(BloxBuilderEvent event) throws BloxBuilderException;

	String[] getEventTypes();

	Object invokeMethod(String methodName, Object[] args) throws BloxBuilderException;
}
