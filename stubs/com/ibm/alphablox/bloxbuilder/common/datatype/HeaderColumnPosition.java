// Stand-in for the host report framework: the positions of the header column in a butterfly layout.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class HeaderColumnPosition {
	public static final HeaderColumnPosition LEFT = new HeaderColumnPosition("LEFT", "left");
	public static final HeaderColumnPosition CENTER = new HeaderColumnPosition("CENTER", "center");
	public static final HeaderColumnPosition RIGHT = new HeaderColumnPosition("RIGHT", "right");

	private String name;
	private String value;

	private HeaderColumnPosition(String name, String value) {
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
