// Stand-in for the host report framework: the date format styles.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class DateFormat {
	public static final DateFormat SHORT = new DateFormat("SHORT", java.text.DateFormat.SHORT);
	public static final DateFormat MEDIUM = new DateFormat("MEDIUM", java.text.DateFormat.MEDIUM);
	public static final DateFormat LONG = new DateFormat("LONG", java.text.DateFormat.LONG);
	public static final DateFormat FULL = new DateFormat("FULL", java.text.DateFormat.FULL);
	public static final DateFormat DEFAULT = new DateFormat("DEFAULT", java.text.DateFormat.DEFAULT);

	private String name;
	private int style;

	private DateFormat(String name, int style) {
		this.name = name;
		this.style = style;
	}

	/** The java.text.DateFormat style (SHORT, MEDIUM, LONG or FULL). */
	public int getIntValue() {
		return style;
	}

	public String toString() {
		return name;
	}
}
