// Stand-in for the analytics server API: a column of a relational table.
package com.alphablox.blox.data.rdb;

public class Column {

	private String name;
	private int type;

	Column(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** A java.sql.Types code. */
	public int getType() {
		return type;
	}
}
