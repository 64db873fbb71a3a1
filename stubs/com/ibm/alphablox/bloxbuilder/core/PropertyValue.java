// Stand-in for the host report framework: a property paired with its new value.
package com.ibm.alphablox.bloxbuilder.core;

public class PropertyValue {

	private Property property;
	private Object value;

	public PropertyValue(Property property, Object value) {
		this.property = property;
		this.value = value;
	}

	public Property getProperty() {
		return property;
	}

	public Object getValue() {
		return value;
	}
}
