// Stand-in for the host report framework: whether an analysis hides the members it does not pick.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class HideOthers {
	public static final HideOthers YES = new HideOthers("YES", "true");
	public static final HideOthers NO = new HideOthers("NO", "false");

	private String name;
	private String value;

	private HideOthers(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** The value the server takes for this setting. */
	public Object getValue() {
		return value;
	}

	public String toString() {
		return name;
	}
}
