// Stand-in for the analytics server API: the data cells of a multidimensional result set.
package com.alphablox.blox.data.mdb;

public class Cells {

	/* indexed column first, then row */
	private Cell[][] cells;

	Cells(Cell[][] cells) {
		this.cells = cells;
	}

	/** The single cell of a result set with no column or row axis. */
	public Cell getCell() {
		return cells[0][0];
	}

	public Cell getCell(int column, int row) {
		return cells[column][row];
	}
}
