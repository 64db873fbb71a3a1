// Stand-in for the host report framework: a bean definition (class name, configured properties, property types).
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.alphablox.bloxbuilder.core.property.PropertyDescriptor;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

public class Definition {

	private String id;
	private String className;
	private Map properties = new LinkedHashMap();

	/** A definition of a bean of that class with those properties (kept in the given order). */
	public Definition(String id, String className, Map properties) {
		this.id = id;
		this.className = className;
		if (properties != null) {
			this.properties.putAll(properties);
		}
	}

	public String getID() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public Map getProperties() {
		return properties;
	}

	/** The bean getter's type, else Object. */
	public PropertyDescriptor getProperty(String name) {
		try {
			if (className != null) {
				Method getter = BloxBuilderUtils.findGetter(Class.forName(className), name);
				if (getter != null) {
					return new PropertyDescriptor(name, getter.getReturnType());
				}
			}
		} catch (ClassNotFoundException e) {
			// no bean class: the type stays unknown
		}
		return new PropertyDescriptor(name, Object.class);
	}

	public String toString() {
		return id;
	}
}
