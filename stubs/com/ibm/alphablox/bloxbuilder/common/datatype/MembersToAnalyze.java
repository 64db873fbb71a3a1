// Stand-in for the host report framework: which members an analysis looks at.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class MembersToAnalyze {
	public static final MembersToAnalyze ALL = new MembersToAnalyze("ALL", "all");
	public static final MembersToAnalyze VISIBLE = new MembersToAnalyze("VISIBLE", "visible");

	private String name;
	private String value;

	private MembersToAnalyze(String name, String value) {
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
