// Stand-in for the host report framework: what a logout ends.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class LogoutScope {
	public static final LogoutScope ALL = new LogoutScope("ALL", "all");
	public static final LogoutScope APPLICATION = new LogoutScope("APPLICATION", "application");

	private String name;
	private String value;

	private LogoutScope(String name, String value) {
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
