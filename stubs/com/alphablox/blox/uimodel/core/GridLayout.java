// Stand-in for the analytics server API: layout of a container's items in a number of columns.
package com.alphablox.blox.uimodel.core;

public class GridLayout {

	private int columns;

	public GridLayout(int columns) {
		this.columns = columns;
	}

	public String toString() {
		return "grid " + columns;
	}
}
