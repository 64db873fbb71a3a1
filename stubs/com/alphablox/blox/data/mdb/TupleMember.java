// Stand-in for the analytics server API: a member as it appears in a result set tuple.
package com.alphablox.blox.data.mdb;

public class TupleMember {

	private Member member;
	private AxisDimension dimension;

	TupleMember(Member member, AxisDimension dimension) {
		this.member = member;
		this.dimension = dimension;
	}

	public String getDisplayName() {
		return member.getDisplayName();
	}

	public String getUniqueName() {
		return member.getUniqueName();
	}

	public int getGenerationLevel() {
		return member.getGenerationLevel();
	}

	public boolean isLeaf() {
		return member.isLeaf();
	}

	public AxisDimension getDimension() {
		return dimension;
	}
}
