// Stand-in for the host report framework: the descriptor of one bean property.
package com.ibm.alphablox.bloxbuilder.core.property;

public class PropertyDescriptor {

	private String name;
	private Class type;

	public PropertyDescriptor(String name, Class type) {
		this.name = name;
		this.type = type;
	}

	/** The Java type a value of the property is converted to when read. */
	public Class getEffectiveType() {
		return type;
	}
}
