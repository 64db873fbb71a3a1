// Stand-in for the host report framework: the common parent of every context kind.
package com.ibm.alphablox.bloxbuilder.core;

import java.util.Locale;

public interface Context {

	String getID();

	Context getParentContext();

	Object getInstance();

	Locale getLocale();

	String getDefaultScope();

	PropertyBroker getPropertyBroker();

	String encodeName(String name);

	void warn(Exception e);

	void warn(String message, Throwable cause);

	void error(Exception e);

	void destroy();
}
