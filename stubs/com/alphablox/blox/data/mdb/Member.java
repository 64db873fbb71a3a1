// Stand-in for the analytics server API: a member of a dimension's tree.
package com.alphablox.blox.data.mdb;

import java.util.ArrayList;
import java.util.List;

public class Member {

	private Dimension dimension;
	private Member parent;
	private String name;
	private String uniqueName;
	private List children = new ArrayList();

	Member(Dimension dimension, Member parent, String name) {
		this.dimension = dimension;
		this.parent = parent;
		this.name = name;
		uniqueName = (parent == null ? dimension.getUniqueName() : parent.getUniqueName()) + ".[" + name + "]";
	}

	/** Adds a child, e.g. "[Time].[2006].[Q1]" under "[Time].[2006]". */
	public Member addChild(String name) {
		Member child = new Member(dimension, this, name);
		children.add(child);
		dimension.register(child);
		return child;
	}

	public String getDisplayName() {
		return name;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public Dimension getDimension() {
		return dimension;
	}

	/** Roots are generation 1. */
	public int getGenerationLevel() {
		return parent == null ? 1 : parent.getGenerationLevel() + 1;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public Member getParent() {
		return parent;
	}

	public Member[] getChildren() {
		return (Member[]) children.toArray(new Member[children.size()]);
	}

	/** Depth first, each member before its children. */
	public Member[] getAllDescendants() {
		List list = new ArrayList();
		addDescendants(list, false);
		return (Member[]) list.toArray(new Member[list.size()]);
	}

	public Member[] getAllLeafDescendants() {
		List list = new ArrayList();
		addDescendants(list, true);
		return (Member[]) list.toArray(new Member[list.size()]);
	}

	private void addDescendants(List list, boolean leavesOnly) {
		for (int i = 0; i < children.size(); i++) {
			Member child = (Member) children.get(i);
			if (!leavesOnly || child.isLeaf()) {
				list.add(child);
			}
			child.addDescendants(list, leavesOnly);
		}
	}

	public String toString() {
		return uniqueName;
	}
}
