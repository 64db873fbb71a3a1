// Stand-in for the analytics server API: an axis of a multidimensional result set.
package com.alphablox.blox.data.mdb;

public class Axis {

	private int index;
	private AxisDimension[] dimensions;
	private Tuple[] tuples;

	Axis(int index, AxisDimension[] dimensions, Tuple[] tuples) {
		this.index = index;
		this.dimensions = dimensions;
		this.tuples = tuples;
	}

	public int getIndex() {
		return index;
	}

	public int getDimensionCount() {
		return dimensions.length;
	}

	public AxisDimension getDimension(int index) {
		return dimensions[index];
	}

	public AxisDimension[] getDimensions() {
		return dimensions.clone();
	}

	public int getTupleCount() {
		return tuples.length;
	}

	public Tuple getTuple(int index) {
		return tuples[index];
	}
}
