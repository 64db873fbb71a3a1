/*
 * Shows the wrapped data set's columns and a second data set's columns side by side, with the
 * second set placed at the beginning or at the end. Setting either property calls dataSetChanged.
 * createDataSet then builds a MergedColumnsDataSet, which fixes the column offsets at
 * construction. Each lookup decides by index range whether to read from the parent or from the
 * merged set.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.ibm.alphablox.bloxbuilder.common.datatype.BeginEnd;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetException;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;

/**
 * A filter that merges the columns of another data set into the wrapped data set,
 * either before or after the existing columns.
 */
public class ColumnMergeFilter extends DataSetFilter {
	private static final BeginEnd POSITION_DEFAULT = BeginEnd.END;

	private DataSet mergeDataSet;
	private BeginEnd position = POSITION_DEFAULT;

	protected void resetAttributes() {
		mergeDataSet = null;
		position     = POSITION_DEFAULT;
	}

	/**
	 * Always wraps; with no merge set the view adds zero columns.
	 */
	protected DataSet createDataSet(DataSet dataSet) throws Exception {
		return new MergedColumnsDataSet(dataSet);
	}

	public DataSet getColumnsToMerge() {
		return mergeDataSet;
	}

	public void setColumnsToMerge(DataSet data) throws Exception {
		mergeDataSet = data;
		dataSetChanged();
	}

	public BeginEnd getPosition() {
		return position;
	}

	public void setPosition(BeginEnd p) throws Exception {
		position = p;
		dataSetChanged();
	}


	private class MergedColumnsDataSet extends IdentityDataSet {
		private DataSet colsToMerge;
		private int     parentColStart;
		private int     parentColEnd;
		private int     mergedColStart;
		private int     mergedRowCount;
		private int     totalCols;

		public MergedColumnsDataSet(DataSet dataSet) throws Exception {
			super(dataSet);
			if (ColumnMergeFilter.this.getColumnsToMerge() == null) {
				// An empty DataSetImpl stands in when nothing is set to merge, so its column and
				// row counts are zero.
				colsToMerge = new DataSetImpl(ColumnMergeFilter.this.getContext());
			} else {
				colsToMerge = ColumnMergeFilter.this.getColumnsToMerge();
			}
			int parentColCount   = dataSet.getColumnCount();
			int mergeColCount    = colsToMerge.getColumnCount();
			// For example, with 3 parent columns and 2 merged ones, BEGIN gives mergedColStart 0,
			// parentColStart 2 and parentColEnd 4. END gives parentColStart 0, parentColEnd 2 and
			// mergedColStart 3. Both give 5 columns in total.
			if (ColumnMergeFilter.this.getPosition() == BeginEnd.BEGIN) {
				mergedColStart = 0;
				parentColStart = mergeColCount;
			} else {
				parentColStart = 0;
				mergedColStart = parentColCount;
			}
			// With no parent columns, parentColEnd is parentColStart minus one, so every index
			// falls to the merged set.
			parentColEnd   = parentColStart + parentColCount - 1;
			mergedRowCount = colsToMerge.getRowCount();
			totalCols      = parentColCount + mergeColCount;
		}

		public int getColumnCount() {
			return totalCols;
		}

		/**
		 * The parent is searched first, so when both sets have a column of the same name, the
		 * parent's column wins.
		 */
		public int getColumnIndex(String columnName) {
			int i = super.getColumnIndex(columnName);
			if (i == -1) {
				i = colsToMerge.getColumnIndex(columnName);
				if (i == -1) return -1;
				return i + mergedColStart;
			} else {
				return i + parentColStart;
			}
		}

		public String getColumnName(int index) throws Exception {
			checkColumnIndex(index);
			// Indexes inside the parent's range go to the parent; all others are offset into the
			// merged set.
			if (index >= parentColStart && index <= parentColEnd) {
				return super.getColumnName(index - parentColStart);
			} else {
				return colsToMerge.getColumnName(index - mergedColStart);
			}
		}

		public String[] getColumnNames() {
			String[] colNamesParent = super.getColumnNames();
			String[] colNamesMerged = colsToMerge.getColumnNames();
			String[] allCols        = new String[colNamesParent.length + colNamesMerged.length];
			if (ColumnMergeFilter.this.getPosition() == BeginEnd.BEGIN) {
				addNames(allCols, colNamesMerged, 0);
				addNames(allCols, colNamesParent, colNamesMerged.length);
			} else {
				addNames(allCols, colNamesParent, 0);
				addNames(allCols, colNamesMerged, colNamesParent.length);
			}
			return allCols;
		}

		public Class getColumnType(int index) throws Exception {
			checkColumnIndex(index);
			if (index >= parentColStart && index <= parentColEnd) {
				return super.getColumnType(index - parentColStart);
			} else {
				return colsToMerge.getColumnType(index - mergedColStart);
			}
		}

		public Class getColumnType(String colName) throws Exception {
			// Follows the same rule as getColumnIndex, so a shared name resolves to the parent's
			// type.
			if (super.getColumnIndex(colName) == -1) {
				return colsToMerge.getColumnType(colName);
			} else {
				return super.getColumnType(colName);
			}
		}

		public Object getCellValue(int row, int column) throws Exception {
			checkColumnIndex(column);
			checkRowIndex(row);
			if (column >= parentColStart && column <= parentColEnd) {
				return super.getCellValue(row, column - parentColStart);
			} else if (row >= mergedRowCount) {
				return null;
			} else {
				return colsToMerge.getCellValue(row, column - mergedColStart);
			}
		}

		/**
		 * Copies someCols into allCols starting at offset.
		 */
		private void addNames(String[] allCols, String[] someCols, int offset) {
			int offsetLen = offset + someCols.length;
			for (int i = offset; i < offsetLen; ++i) {
				allCols[i] = someCols[i - offset];
			}
		}

		/**
		 * Bounds are checked against the combined column count, not either source alone.
		 */
		private void checkColumnIndex(int column) throws DataSetException {
			if (column < 0) throw new DataSetException(-52300, new Integer [] { new Integer(column) } );
			int colCount = getColumnCount();
			if (column >= colCount) throw new DataSetException(-52301, new Integer[] { new Integer(column), new Integer(colCount) } );
		}

		private void checkRowIndex(int row) throws DataSetException {
			if (row < 0) throw new DataSetException(-52302, new Integer [] { new Integer(row) } );
			int rowCount = getRowCount();
			// The row bound comes from getRowCount, which this class does not override.
			if (row >= rowCount) throw new DataSetException(-52303, new Integer[] { new Integer(row), new Integer(rowCount) } );
		}
	}
}
