// Stand-in for the analytics server API: a column of a relational result set.
package com.alphablox.blox.data.rdb;

public class ResultColumn {

	private String name;
	private int type;

	ResultColumn(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	int getType() {
		return type;
	}
}
