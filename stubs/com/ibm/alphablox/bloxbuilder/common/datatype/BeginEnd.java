// Stand-in for the host report framework: the begin or end of a period or position.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class BeginEnd {
	public static final BeginEnd BEGIN = new BeginEnd("BEGIN");
	public static final BeginEnd END = new BeginEnd("END");

	private String name;

	private BeginEnd(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
