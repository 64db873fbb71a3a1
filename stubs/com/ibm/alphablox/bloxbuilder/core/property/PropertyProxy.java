// Stand-in for the host report framework: a part that takes properties its bean has no setter for.
package com.ibm.alphablox.bloxbuilder.core.property;

public interface PropertyProxy {

	Object getPropertyValue(String name) throws PropertyException;

	void setPropertyValue(String name, Object value) throws PropertyException;
}
