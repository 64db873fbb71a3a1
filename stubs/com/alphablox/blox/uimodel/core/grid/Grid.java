// Stand-in for the analytics server API: UI model grid of rows of cells, with columns.
package com.alphablox.blox.uimodel.core.grid;

import com.alphablox.blox.uimodel.core.ComponentContainer;

import java.util.ArrayList;
import java.util.List;

public class Grid extends ComponentContainer {

	private List columns = new ArrayList();
	private StandardSelectionModel selectionModel;
	private boolean cellBordersVisible;

	public Grid(String name) {
		super(name);
	}

	public void setSelectionModel(StandardSelectionModel model) {
		selectionModel = model;
	}

	public void setCellBordersVisible(boolean visible) {
		cellBordersVisible = visible;
	}

	/** Null without a selection model. */
	public GridCell[] getSelectedCells() {
		return selectionModel == null ? null : selectionModel.getSelectedCells();
	}

	public int getRowCount() {
		return size();
	}

	public GridRow getRow(int index) {
		return (GridRow) get(index);
	}

	public void add(GridRow row) {
		super.add(row);
	}

	public void deleteRow(int index) {
		remove(index);
	}

	public int getColumnCount() {
		return columns.size();
	}

	public void addColumn(GridColumn column) {
		columns.add(column);
		column.grid = this;
	}

	public GridColumn getColumn(int index) {
		return (GridColumn) columns.get(index);
	}

	int indexOf(GridColumn column) {
		return columns.indexOf(column);
	}

	/** Removes the column and each row's cell in it. */
	public void deleteColumn(int index) {
		((GridColumn) columns.remove(index)).grid = null;
		for (int i = 0; i < getRowCount(); i++) {
			GridRow row = getRow(i);
			if (index < row.size()) {
				row.remove(index);
			}
		}
	}

	public GridCell getCell(int row, int column) {
		return (GridCell) getRow(row).get(column);
	}

	/**
	 * The user selects cells: the indexes are (row, column) pairs. The event carries no indexes.
	 */
	public Integer[] userSelect(int[] rowColumnPairs) {
		if (selectionModel == null) {
			throw new IllegalStateException("Grid " + getName() + " has no selection model");
		}
		GridCell[] cells = new GridCell[rowColumnPairs.length / 2];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = getCell(rowColumnPairs[2 * i], rowColumnPairs[2 * i + 1]);
		}
		selectionModel.setSelectedCells(cells);
		return null;
	}

	protected void renderAttributes(StringBuffer sb) {
		if (cellBordersVisible) {
			sb.append(" border");
		}
	}
}
