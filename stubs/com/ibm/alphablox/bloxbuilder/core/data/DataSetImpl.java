// Stand-in for the host report framework: the default data set, a table kept in memory.
package com.ibm.alphablox.bloxbuilder.core.data;

import com.alphablox.server.data.utils.MissingValue;
import com.ibm.alphablox.bloxbuilder.core.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns are numbered in the order they are added; rows are made when a cell in them is first
 * set. A column without a declared type reports Object.class.
 */
public class DataSetImpl implements DataSet {
	private Object context;
	private List names = new ArrayList();
	private List types = new ArrayList();
	private List rows = new ArrayList();

	/** @param context the component, behavior or other context that owns the set */
	public DataSetImpl(Object context) {
		this.context = context;
	}

	/** Starts as a copy of the columns, types and cells of dataSet. */
	public DataSetImpl(Object context, DataSet dataSet) throws Exception {
		this(context);
		if (dataSet == null) return;
		for (int c = 0; c < dataSet.getColumnCount(); c++) {
			names.add(dataSet.getColumnName(c));
			types.add(dataSet.getColumnType(c));
		}
		for (int r = 0; r < dataSet.getRowCount(); r++) {
			for (int c = 0; c < names.size(); c++) {
				setCellValue(r, c, dataSet.getCellValue(r, c));
			}
		}
	}

	public void addColumn(String name) throws DataSetException {
		names.add(name);
		types.add(null);
	}

	public void setColumnType(String name, Class type) throws DataSetException {
		int column = getColumnIndex(name);
		if (column < 0) throw new DataSetException(-52304, new Object[] { name });
		types.set(column, type);
	}

	public void setCellValue(int row, int column, Object value) {
		if (row < 0 || column < 0 || column >= names.size()) {
			throw new IndexOutOfBoundsException("cell " + row + "," + column + " of " + names.size() + " columns");
		}
		while (rows.size() <= row) {
			rows.add(new Object[0]);
		}
		Object[] cells = (Object[])rows.get(row);
		if (cells.length <= column) {
			Object[] wider = new Object[names.size()];
			System.arraycopy(cells, 0, wider, 0, cells.length);
			cells = wider;
			rows.set(row, cells);
		}
		cells[column] = value;
	}

	public int getColumnCount() {
		return names.size();
	}

	public int getRowCount() {
		return rows.size();
	}

	public String[] getColumnNames() {
		return (String[])names.toArray(new String[names.size()]);
	}

	public int getColumnIndex(String columnName) {
		return names.indexOf(columnName);
	}

	public String getColumnName(int column) throws Exception {
		checkColumn(column);
		return (String)names.get(column);
	}

	public Object getCellValue(int row, int column) throws Exception {
		checkColumn(column);
		if (row < 0) throw new DataSetException(-52302, new Integer[] { new Integer(row) });
		if (row >= rows.size()) {
			throw new DataSetException(-52303, new Integer[] { new Integer(row), new Integer(rows.size()) });
		}
		Object[] cells = (Object[])rows.get(row);
		return (column < cells.length) ? cells[column] : null;
	}

	public boolean isMissingValue(Object value) {
		return value instanceof MissingValue;
	}

	public Class getColumnType(int column) throws Exception {
		checkColumn(column);
		Class type = (Class)types.get(column);
		return (type != null) ? type : Object.class;
	}

	/** null for an unknown name */
	public Class getColumnType(String columnName) throws Exception {
		int column = getColumnIndex(columnName);
		return (column < 0) ? null : getColumnType(column);
	}

	public String toString() {
		return context + ".DataSet";
	}

	private void checkColumn(int column) throws DataSetException {
		if (column < 0) throw new DataSetException(-52300, new Integer[] { new Integer(column) });
		if (column >= names.size()) {
			throw new DataSetException(-52301, new Integer[] { new Integer(column), new Integer(names.size()) });
		}
	}
}
