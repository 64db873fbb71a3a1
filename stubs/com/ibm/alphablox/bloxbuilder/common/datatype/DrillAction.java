// Stand-in for the host report framework: the drill directions.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class DrillAction {
	public static final DrillAction DRILL_DOWN = new DrillAction("DRILL_DOWN");
	public static final DrillAction DRILL_UP = new DrillAction("DRILL_UP");

	private String name;

	private DrillAction(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
