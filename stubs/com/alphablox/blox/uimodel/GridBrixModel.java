// Stand-in for the analytics server API: the grid part of a GridBlox's UI model, built from the result set.
package com.alphablox.blox.uimodel;

import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Axis;
import com.alphablox.blox.data.mdb.Cell;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Tuple;
import com.alphablox.blox.data.rdb.RDBResultSet;
import com.alphablox.blox.data.rdb.ResultColumn;
import com.alphablox.blox.uimodel.core.grid.Grid;
import com.alphablox.blox.uimodel.core.grid.GridCell;
import com.alphablox.blox.uimodel.core.grid.GridColumn;
import com.alphablox.blox.uimodel.core.grid.GridRow;
import com.alphablox.server.data.utils.MissingValue;

/**
 * Holds one UI Grid. For a multidimensional result: a header row per column dimension, a header
 * column per row dimension, then one row per row tuple shown. Clicks on its cells go to the
 * model's controller (BloxModel.click(getCell(row, column))).
 */
public class GridBrixModel extends BloxModel {

	private String gridName;
	private Grid grid;
	private int headerRows;
	private int headerColumns;
	/* data row of the grid -> row tuple index */
	private int[] rowTuples = new int[0];

	public GridBrixModel(String gridName) {
		this.gridName = gridName;
		grid = new Grid(gridName);
		add(grid);
	}

	/** The cell at row, column of the grid as shown, header rows and columns included. */
	public GridCell getCell(int row, int column) {
		return grid.getCell(row, column);
	}

	/** Rebuilds the grid from the result set (null gives an empty grid). */
	public void update(ResultSet rs) {
		Grid newGrid = new Grid(gridName);
		headerRows = 0;
		headerColumns = 0;
		rowTuples = new int[0];
		if (rs instanceof MDBResultSet) {
			buildCube(newGrid, (MDBResultSet) rs);
		} else if (rs instanceof RDBResultSet) {
			buildTable(newGrid, (RDBResultSet) rs);
		}
		replace(grid, newGrid);
		grid = newGrid;
		changed();
	}

	/**
	 * The result set part shown by a cell of this grid: a data cell gives its Cell, a header cell
	 * its TupleMember; a corner cell or a cell of another grid gives null.
	 */
	public Object findGridBrixCell(MDBResultSet rs, GridCell cell) {
		if (cell.getRow() == null || cell.getRow().getParent() != grid || cell.getColumn() == null) {
			return null;
		}
		int row = cell.getRow().getIndex();
		int column = cell.getColumn().getIndex();
		Axis columns = rs.getSlicerAxisIndex() > 0 ? rs.getAxis(0) : null;
		Axis rows = rs.getSlicerAxisIndex() > 1 ? rs.getAxis(1) : null;
		int columnTuple = column - headerColumns;
		if (row < headerRows) {
			if (columnTuple < 0 || columns == null || columnTuple >= columns.getTupleCount()) {
				return null;
			}
			Tuple tuple = columns.getTuple(columnTuple);
			return row < tuple.getMemberCount() ? tuple.getMember(row) : null;
		}
		if (row - headerRows >= rowTuples.length) {
			return null;
		}
		int rowTuple = rowTuples[row - headerRows];
		if (columnTuple < 0) {
			if (rows == null || rowTuple >= rows.getTupleCount()) {
				return null;
			}
			Tuple tuple = rows.getTuple(rowTuple);
			return column < tuple.getMemberCount() ? tuple.getMember(column) : null;
		}
		if (columnTuple >= (columns == null ? 1 : columns.getTupleCount())
				|| rowTuple >= (rows == null ? 1 : rows.getTupleCount())) {
			return null;
		}
		return rs.getCells().getCell(columnTuple, rowTuple);
	}

	private void buildCube(Grid g, MDBResultSet rs) {
		Axis columns = rs.getSlicerAxisIndex() > 0 ? rs.getAxis(0) : null;
		Axis rows = rs.getSlicerAxisIndex() > 1 ? rs.getAxis(1) : null;
		headerRows = columns == null ? 0 : columns.getDimensionCount();
		headerColumns = rows == null ? 0 : rows.getDimensionCount();
		int columnCount = columns == null ? 1 : columns.getTupleCount();
		int rowCount = rows == null ? 1 : rows.getTupleCount();

		rowTuples = new int[rowCount];
		for (int i = 0; i < rowCount; i++) {
			rowTuples[i] = i;
		}

		for (int c = 0; c < headerColumns + columnCount; c++) {
			GridColumn column = new GridColumn();
			column.setHeader(c < headerColumns);
			g.addColumn(column);
		}
		for (int r = 0; r < headerRows; r++) {
			GridRow row = new GridRow();
			row.setHeader(true);
			g.add(row);
			for (int c = 0; c < headerColumns; c++) {
				row.add(createCell("", 2));
			}
			for (int t = 0; t < columnCount; t++) {
				row.add(createCell(columns.getTuple(t).getMember(r).getDisplayName(), 2));
			}
		}
		for (int i = 0; i < rowTuples.length; i++) {
			GridRow row = new GridRow();
			g.add(row);
			for (int c = 0; c < headerColumns; c++) {
				row.add(createCell(rows.getTuple(rowTuples[i]).getMember(c).getDisplayName(), 2));
			}
			for (int t = 0; t < columnCount; t++) {
				Cell data = rs.getCells().getCell(t, rowTuples[i]);
				Object value = data.getObjectValue();
				row.add(createCell(text(value), value instanceof Number ? 3 : 1));
			}
		}
	}

	private void buildTable(Grid g, RDBResultSet rs) {
		ResultColumn[] columns = rs.getColumns();
		headerRows = 1;
		GridRow header = new GridRow();
		header.setHeader(true);
		g.add(header);
		for (int c = 0; c < columns.length; c++) {
			g.addColumn(new GridColumn());
			header.add(createCell(columns[c].getName(), 2));
		}
		while (rs.hasMoreRows()) {
			Object[] values = rs.getNextRow(true);
			GridRow row = new GridRow();
			g.add(row);
			for (int c = 0; c < values.length; c++) {
				row.add(createCell(text(values[c]), values[c] instanceof Number ? 3 : 1));
			}
		}
	}

	private static GridCell createCell(String text, int alignment) {
		GridCell cell = new GridCell();
		cell.setValue(text);
		cell.setAlignment(alignment);
		return cell;
	}

	private static String text(Object value) {
		return value == null || value instanceof MissingValue ? "" : value.toString();
	}
}
