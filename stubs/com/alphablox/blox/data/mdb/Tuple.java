// Stand-in for the analytics server API: one position of a result set axis.
package com.alphablox.blox.data.mdb;

public class Tuple {

	private TupleMember[] members;

	Tuple(TupleMember[] members) {
		this.members = members;
	}

	public int getMemberCount() {
		return members.length;
	}

	public TupleMember getMember(int index) {
		return members[index];
	}
}
