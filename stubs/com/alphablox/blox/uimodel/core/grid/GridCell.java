// Stand-in for the analytics server API: a cell of a UI model grid, showing its value in a Static.
package com.alphablox.blox.uimodel.core.grid;

import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.Static;

public class GridCell extends ComponentContainer {

	private String value;

	public GridCell() {
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		clear();
		add(new Static(null, value));
	}

	public GridRow getRow() {
		return (GridRow) getParent();
	}

	/** The grid column at the cell's position in its row, or null. */
	public GridColumn getColumn() {
		GridRow row = getRow();
		if (row == null || !(row.getParent() instanceof Grid)) {
			return null;
		}
		Grid grid = (Grid) row.getParent();
		int index = row.getPosition(this);
		return index < grid.getColumnCount() ? grid.getColumn(index) : null;
	}

	public boolean isColumnHeader() {
		return getRow() != null && getRow().isHeader();
	}

	public boolean isRowHeader() {
		return getColumn() != null && getColumn().isHeader();
	}
}
