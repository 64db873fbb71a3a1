/*
 * Gives a view of a data set that keeps only some columns, chosen by an include list and an
 * exclude list. Each setter rebuilds its lookup set and calls dataSetChanged. createDataSet then
 * wraps the input in ColumnDataSet, which maps visible column positions to source positions when
 * it is built.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.ibm.alphablox.bloxbuilder.core.DataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An extractor that filters columns from a result set.
 */
public class ColumnFilter extends DataSetFilter {
	private String[] includedColumns;
	private Set      includedColumnSet;
	private String[] excludedColumns;
	/**
	 * Starts as an empty set rather than null, so ColumnDataSet can call contains without a null
	 * check.
	 */
	private Set      excludedColumnSet = Collections.EMPTY_SET;

	protected void resetAttributes() {
		includedColumns   = null;
		excludedColumns   = null;
		includedColumnSet = null;
		excludedColumnSet = Collections.EMPTY_SET;
	}

	protected DataSet createDataSet(DataSet dataSet) throws Exception {
		// && binds tighter than ||, so the input is wrapped when an include array is present, even
		// an empty one, or when the exclude array is non-empty. Otherwise the input is returned
		// unchanged.
		if (includedColumns != null || excludedColumns != null && excludedColumns.length != 0) {
			return new ColumnDataSet(dataSet);
		} else {
			return dataSet;
		}
	}

	public String[] getIncludedColumnNames() {
		return includedColumns;
	}

	public void setIncludedColumnNames(String[] colNames) throws Exception {
		includedColumns   = colNames;
		// A null or empty include array leaves the set null, which ColumnDataSet reads as "no
		// include restriction".
		includedColumnSet = (includedColumns == null || includedColumns.length <= 0)
					? null
					: new HashSet(Arrays.asList(includedColumns));
		dataSetChanged();
	}

	protected Set getIncludedColumnSet() {
		return includedColumnSet;
	}

	public String[] getExcludedColumnNames() {
		return excludedColumns;
	}

	public void setExcludedColumnNames(String[] colNames) throws Exception {
		excludedColumns = colNames;
		if (excludedColumns != null) {
			excludedColumnSet = new HashSet(Arrays.asList(excludedColumns));
		} else {
			excludedColumnSet = Collections.EMPTY_SET;
		}
		dataSetChanged();
	}

	protected Set getExcludedColumnSet() {
		return excludedColumnSet;
	}


	/**
	 * Internal class that provides a column filtered view of the wrapped DataSet.
	 */
	private class ColumnDataSet extends IdentityDataSet {
		private int[]    columnMapping;
		private String[] columnNames;

		/**
		 * Keeps source columns that pass the include set, where null admits all, and are not
		 * excluded. For example, with columns A, B, C, includes {A, C} and excludes {C},
		 * columnMapping is [0] and columnNames is [A].
		 */
		public ColumnDataSet(DataSet dataSet) {
			super(dataSet);
			String[] allColumnName  = super.getColumnNames();
			Set      includes       = getIncludedColumnSet();
			Set      excludes       = getExcludedColumnSet();
			List     okColumns      = new ArrayList(allColumnName.length);
			for (int i = 0; i < allColumnName.length; ++i) {
				String colName = allColumnName[i];
				if ((includes == null || includes.contains(colName))
				    && !excludes.contains(colName)) {
					okColumns.add(new Integer(i));
				}
			}
			columnMapping = new int[okColumns.size()];
			columnNames   = new String[columnMapping.length];
			int i = 0;
			for (Iterator itr = okColumns.iterator(); itr.hasNext(); ++i) {
				columnMapping[i] = ((Integer)itr.next()).intValue();
				columnNames[i]   = allColumnName[columnMapping[i]];
			}
		}

		public int getColumnCount() {
			return columnMapping.length;
		}

		public int getRowCount() {
			// Reports no rows when every column was filtered out.
			return getColumnCount() > 0 ? super.getRowCount() : 0;
		}

		public String[] getColumnNames() {
			return columnNames;
		}

		public int getColumnIndex(String columnName) {
			for (int i = 0; i < columnNames.length; ++i) {
				// Linear search over the kept names only, returning -1 when a name is filtered out
				// or absent.
				if (columnNames[i].equals(columnName)) return i;
			}
			return -1;
		}

		public String getColumnName(int index) {
			return columnNames[index];
		}

		public Object getCellValue(int row, int column) throws Exception {
			// The visible column index is translated to its source position before the wrapped set
			// is read.
			return super.getCellValue(row, columnMapping[column]);
		}

		public Class getColumnType(int column) throws Exception {
			return super.getColumnType(columnMapping[column]);
		}
	}
}
