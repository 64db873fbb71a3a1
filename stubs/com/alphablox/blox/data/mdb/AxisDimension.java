// Stand-in for the analytics server API: a dimension as placed on a result set axis.
package com.alphablox.blox.data.mdb;

public class AxisDimension {

	private Dimension dimension;

	AxisDimension(Dimension dimension) {
		this.dimension = dimension;
	}

	public String getDisplayName() {
		return dimension.getDisplayName();
	}

	public String getUniqueName() {
		return dimension.getUniqueName();
	}
}
