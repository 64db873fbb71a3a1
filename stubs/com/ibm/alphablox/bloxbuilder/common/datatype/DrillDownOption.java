// Stand-in for the host report framework: how far a drill down goes.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class DrillDownOption {
	public static final DrillDownOption NEXT_GENERATION = new DrillDownOption("NEXT_GENERATION");
	public static final DrillDownOption ALL_LEAVES = new DrillDownOption("ALL_LEAVES");
	public static final DrillDownOption OWN_GENERATION = new DrillDownOption("OWN_GENERATION");

	private String name;

	private DrillDownOption(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
