// Stand-in for the analytics server API: a column of a UI model grid.
package com.alphablox.blox.uimodel.core.grid;

public class GridColumn {

	Grid grid;
	private boolean header;

	public GridColumn() {
	}

	/** The column's position in its grid, -1 if in none. */
	public int getIndex() {
		return grid == null ? -1 : grid.indexOf(this);
	}

	/** A header column holds row headers. */
	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}
}
