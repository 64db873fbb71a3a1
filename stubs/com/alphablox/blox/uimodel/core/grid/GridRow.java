// Stand-in for the analytics server API: a row of a UI model grid.
package com.alphablox.blox.uimodel.core.grid;

import com.alphablox.blox.uimodel.core.ComponentContainer;

public class GridRow extends ComponentContainer {

	private boolean header;
	private boolean locked;

	public GridRow() {
	}

	public void add(GridCell cell) {
		super.add(cell);
	}

	/** A header row holds column headers. */
	public boolean isHeader() { return header; }
	public void setHeader(boolean header) { this.header = header; }
	public void setLocked(boolean locked) { this.locked = locked; }

	/** The row's position in its grid, -1 if in none. */
	public int getIndex() {
		return getParent() == null ? -1 : getParent().getPosition(this);
	}

	protected void renderAttributes(StringBuffer sb) {
		if (header) {
			sb.append(" header");
		}
		if (locked) {
			sb.append(" locked");
		}
	}
}
