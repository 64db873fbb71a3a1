// Stand-in for the host report framework: where parent members are placed relative to their children.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class ParentPosition {
	public static final ParentPosition FIRST = new ParentPosition("FIRST");
	public static final ParentPosition LAST = new ParentPosition("LAST");

	private String name;

	private ParentPosition(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
