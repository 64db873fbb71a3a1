// Stand-in for the host report framework: the sort directions.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class SortDirection {
	public static final SortDirection ASCENDING = new SortDirection("ASCENDING", 1);
	public static final SortDirection DESCENDING = new SortDirection("DESCENDING", -1);
	public static final SortDirection NONE = new SortDirection("NONE", 0);

	private String name;
	private int factor;

	private SortDirection(String name, int factor) {
		this.name = name;
		this.factor = factor;
	}

	/** +1 ascending, -1 descending, 0 none: the factor for a natural-order comparison. */
	public int getDirectionFactor() {
		return factor;
	}

	public String toString() {
		return name;
	}
}
