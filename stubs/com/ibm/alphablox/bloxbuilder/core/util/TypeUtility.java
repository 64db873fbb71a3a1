// Stand-in for the host report framework: the special cell values (missing, no access, NaN) and type names.
package com.ibm.alphablox.bloxbuilder.core.util;

import com.alphablox.server.data.utils.MissingValue;

public class TypeUtility {
	/** The value of a cell the user may not see. */
	public static final Object NO_ACCESS_VALUE = new Object() {
		public String toString() {
			return "NoAccess";
		}
	};

	private static final Class[][] PRIMITIVES = {
		{ boolean.class, Boolean.class }, { byte.class, Byte.class }, { char.class, Character.class },
		{ short.class, Short.class }, { int.class, Integer.class }, { long.class, Long.class },
		{ float.class, Float.class }, { double.class, Double.class } };

	public static boolean isNaN(Object value) {
		if (value instanceof Double) return ((Double)value).isNaN();
		if (value instanceof Float) return ((Float)value).isNaN();
		return false;
	}

	public static boolean isMissingValue(Object value) {
		return value instanceof MissingValue;
	}

	public static boolean isNoAccessValue(Object value) {
		return value == NO_ACCESS_VALUE;
	}

	/**
	 * A class name, full or (for java.lang and java.util) short, e.g. "java.lang.Integer" or
	 * "Integer"; null when no such class exists.
	 */
	public static Class parseType(String name) {
		if (name == null || name.length() == 0) return null;
		String[] names = { name, "java.lang." + name, "java.util." + name };
		for (int i = 0; i < names.length; i++) {
			try {
				return Class.forName(names[i]);
			} catch (ClassNotFoundException e) {
				// try the next form
			}
			if (name.indexOf('.') >= 0) break;
		}
		return null;
	}

	/** "int", "boolean", ... give the primitive class; anything else null. */
	public static Class parsePrimitiveType(String name) {
		for (int i = 0; i < PRIMITIVES.length; i++) {
			if (PRIMITIVES[i][0].getName().equals(name)) return PRIMITIVES[i][0];
		}
		return null;
	}

	/** The wrapper class of a primitive class; any other class is returned as it is. */
	public static Class getNonPrimitiveType(Class type) {
		for (int i = 0; i < PRIMITIVES.length; i++) {
			if (PRIMITIVES[i][0] == type) return PRIMITIVES[i][1];
		}
		return type;
	}
}
