// Stand-in for the host report framework: readable text of values and value lists for messages.
package com.ibm.alphablox.bloxbuilder.core.util;

import java.util.Calendar;

public class PrettyPrint {
	/** A value as text; an Object[] as "[a, b]", nested arrays alike. */
	public static String print(Object value) {
		if (value instanceof Object[]) return printArray((Object[])value, -1, true);
		if (value instanceof Calendar) return ((Calendar)value).getTime().toString();
		return String.valueOf(value);
	}

	/**
	 * Values separated by ", "; with maxCount >= 0 at most that many, then "...";
	 * brackets puts the list between [ and ].
	 */
	public static String printArray(Object[] values, int maxCount, boolean brackets) {
		if (values == null) return "null";
		StringBuffer sb = new StringBuffer();
		if (brackets) sb.append('[');
		for (int i = 0; i < values.length; i++) {
			if (i > 0) sb.append(", ");
			if (maxCount >= 0 && i >= maxCount) {
				sb.append("...");
				break;
			}
			sb.append(print(values[i]));
		}
		if (brackets) sb.append(']');
		return sb.toString();
	}
}
