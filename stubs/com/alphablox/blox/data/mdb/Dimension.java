// Stand-in for the analytics server API: a cube dimension and its member tree.
package com.alphablox.blox.data.mdb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dimension {

	private String name;
	private int type;
	private List rootMembers = new ArrayList();
	private Map members = new HashMap();

	Dimension(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getDisplayName() {
		return name;
	}

	public String getUniqueName() {
		return "[" + name + "]";
	}

	public int getType() {
		return type;
	}

	public Member[] getRootMembers() {
		return (Member[]) rootMembers.toArray(new Member[rootMembers.size()]);
	}

	/** Adds a root (generation 1) member, e.g. "[Time].[2006]". */
	public Member addMember(String name) {
		Member member = new Member(this, null, name);
		rootMembers.add(member);
		register(member);
		return member;
	}

	void register(Member member) {
		members.put(member.getUniqueName(), member);
	}

	Member findMember(String uniqueName) {
		return (Member) members.get(uniqueName);
	}
}
