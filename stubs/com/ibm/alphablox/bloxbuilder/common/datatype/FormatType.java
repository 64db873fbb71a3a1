// Stand-in for the host report framework: the kinds of value formatting.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class FormatType {
	public static final FormatType MESSAGE = new FormatType("MESSAGE");
	public static final FormatType NUMBER = new FormatType("NUMBER");
	public static final FormatType DATE = new FormatType("DATE");

	private String name;

	private FormatType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
