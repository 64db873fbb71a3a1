// Stand-in for the host report framework: a scoped property kept by the property broker.
package com.ibm.alphablox.bloxbuilder.core;

public class Property {

	private String scope;
	private String name;
	private Class type;
	private Object value;

	public Property(String scope, String name, Class type, Object value) {
		this.scope = scope;
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Class getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	void setValue(Object value) {
		this.value = value;
	}

	public String toString() {
		return scope + ":" + name + "=" + value;
	}
}
