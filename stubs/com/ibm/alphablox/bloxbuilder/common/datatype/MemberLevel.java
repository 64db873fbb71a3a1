// Stand-in for the host report framework: the member levels relative to a member.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class MemberLevel {
	public static final MemberLevel CHILDREN = new MemberLevel("CHILDREN");
	public static final MemberLevel DESCENDANTS = new MemberLevel("DESCENDANTS");
	public static final MemberLevel SIBLINGS = new MemberLevel("SIBLINGS");
	public static final MemberLevel LEAVES = new MemberLevel("LEAVES");
	public static final MemberLevel SELF = new MemberLevel("SELF");
	public static final MemberLevel GENERATION = new MemberLevel("GENERATION");

	private String name;

	private MemberLevel(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
