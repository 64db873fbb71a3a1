// Stand-in for the host report framework: conversions of values between types, and component sizes.
package com.ibm.alphablox.bloxbuilder.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

public class CoercionUtility {

	/**
	 * Converts value to type; null stays null. Strings are parsed into numbers, booleans,
	 * characters, classes and the constants of type-safe enumerations (by name). Throws
	 * CoercionException -52200 {value, type name} when it cannot.
	 */
	public static Object coerceValue(Object value, Class type) throws CoercionException {
		if (value == null || type == null) return value;
		type = TypeUtility.getNonPrimitiveType(type);
		if (type.isInstance(value)) return value;
		try {
			Object result = convert(value, type);
			if (result != null) return result;
		} catch (Exception e) {
			// reported below
		}
		throw new CoercionException(-52200, new Object[] { value, type.getName() });
	}

	private static Object convert(Object value, Class type) throws Exception {
		if (type == String.class) return value.toString();
		if (Number.class.isAssignableFrom(type)) {
			BigDecimal d;
			if (value instanceof Number) d = new BigDecimal(value.toString());
			else if (value instanceof String) d = new BigDecimal(((String)value).trim());
			else return null;
			if (type == Number.class) return toNumber(d.doubleValue());
			if (type == Integer.class) return new Integer(d.intValue());
			if (type == Long.class) return new Long(d.longValue());
			if (type == Double.class) return new Double(d.doubleValue());
			if (type == Float.class) return new Float(d.floatValue());
			if (type == Short.class) return new Short(d.shortValue());
			if (type == Byte.class) return new Byte(d.byteValue());
			if (type == BigDecimal.class) return d;
			if (type == BigInteger.class) return d.toBigInteger();
			return null;
		}
		if (type == Boolean.class) {
			if (value instanceof Number) return Boolean.valueOf(((Number)value).doubleValue() != 0);
			String s = value.toString().trim();
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) return Boolean.valueOf(s);
			return null;
		}
		if (type == Character.class) {
			String s = value.toString();
			return (s.length() == 1) ? new Character(s.charAt(0)) : null;
		}
		if (type == Class.class) return TypeUtility.parseType(value.toString());
		if (type == Date.class) {
			if (value instanceof Calendar) return ((Calendar)value).getTime();
			if (value instanceof Number) return new Date(((Number)value).longValue());
			return null;
		}
		if (type == Calendar.class) {
			Calendar c = Calendar.getInstance();
			if (value instanceof Date) c.setTime((Date)value);
			else if (value instanceof Number) c.setTimeInMillis(((Number)value).longValue());
			else return null;
			return c;
		}
		if (value instanceof String) {
			// a constant of the type named by the value, e.g. "DESCENDING" for SortDirection
			Field[] fields = type.getFields();
			for (int i = 0; i < fields.length; i++) {
				int m = fields[i].getModifiers();
				if (Modifier.isStatic(m) && fields[i].getType() == type
						&& fields[i].getName().equalsIgnoreCase(((String)value).trim())) {
					return fields[i].get(null);
				}
			}
			try {
				return type.getConstructor(new Class[] { String.class }).newInstance(new Object[] { value });
			} catch (NoSuchMethodException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Wraps the result of arithmetic: a whole number comes back as an Integer (or a Long when it
	 * does not fit), anything else as a Double.
	 */
	public static Number toNumber(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value)) {
			if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) return new Integer((int)value);
			if (value >= Long.MIN_VALUE && value <= Long.MAX_VALUE) return new Long((long)value);
		}
		return new Double(value);
	}

	/**
	 * A component size in pixels: "120" or "120px" gives 120; a proportional size "n%" gives -n,
	 * so "100%" is -100; null or "" gives 0.
	 */
	public static int parseComponentSize(String size) {
		if (size == null) return 0;
		String s = size.trim();
		if (s.length() == 0) return 0;
		if (s.endsWith("%")) return -Integer.parseInt(s.substring(0, s.length() - 1).trim());
		if (s.endsWith("px")) s = s.substring(0, s.length() - 2).trim();
		return Integer.parseInt(s);
	}

	/** The reverse of parseComponentSize: -100 gives "100%", 120 gives "120". */
	public static String coerceComponentSizeValue(int size) {
		return (size < 0) ? (-size) + "%" : String.valueOf(size);
	}
}
