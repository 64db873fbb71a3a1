// Stand-in for the host report framework: a table of named, typed columns and rows.
package com.ibm.alphablox.bloxbuilder.core;

public interface DataSet {
	public int getColumnCount();

	public int getRowCount();

	public String[] getColumnNames();

	/** Returns -1 for an unknown name. */
	public int getColumnIndex(String columnName);

	public String getColumnName(int column) throws Exception;

	public Object getCellValue(int row, int column) throws Exception;

	public boolean isMissingValue(Object value);

	public Class getColumnType(int column) throws Exception;

	public Class getColumnType(String columnName) throws Exception;
}
