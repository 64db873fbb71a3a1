package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.core.grid.GridCell;

/**
 * Fires an onClickEvent when a header cell of the GridBlox is clicked.
 */
public class GridHeaderCellClickBehavior extends GridCellClickBehavior {
	
	public GridHeaderCellClickBehavior() {
		super();
	}

	/**
	 * Returns true only for row and column header cells.
	 * @see com.ibm.alphablox.bloxbuilder.lib.behavior.GridCellClickBehavior#isEventCell(com.alphablox.blox.uimodel.core.grid.GridCell)
	 */
	protected boolean isEventCell(GridCell cell) {
		// This is the exact reverse of the base class test, so any header cell fires and data
		// cells do not.
		return cell.isColumnHeader() || cell.isRowHeader();
	}

}
