// Stand-in for the analytics server API: a data cell of a multidimensional result set.
package com.alphablox.blox.data.mdb;

public class Cell {

	private Object value;
	private Tuple[] tuples;

	Cell(Object value, Tuple[] tuples) {
		this.value = value;
		this.tuples = tuples;
	}

	public Object getObjectValue() {
		return value;
	}

	/** The cell's tuple on an axis (0 columns, 1 rows, then the slicer); null past the last axis. */
	public Tuple getTuple(int axisIndex) {
		return axisIndex < tuples.length ? tuples[axisIndex] : null;
	}
}
