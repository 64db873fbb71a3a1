// Stand-in for the analytics server API: the cell selection of a grid.
package com.alphablox.blox.uimodel.core.grid;

import java.util.ArrayList;
import java.util.List;

public class StandardSelectionModel {

	private List cells = new ArrayList();

	public StandardSelectionModel() {
	}

	public void setSelectedCells(GridCell[] selected) {
		cells.clear();
		for (int i = 0; i < selected.length; i++) {
			cells.add(selected[i]);
		}
	}

	public GridCell[] getSelectedCells() {
		return (GridCell[]) cells.toArray(new GridCell[cells.size()]);
	}
}
