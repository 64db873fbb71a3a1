/*
 * Gives a view of a data set that keeps only the rows whose value in one column fully matches a
 * regular expression. Setting the pattern compiles it right away. createDataSet wraps the input in
 * FilteredDataSet only when a pattern is set; that view scans every row once at construction and
 * records the indexes of matching rows.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An extractor that filters rows from a result set based on column values.
 */
public class ColumnValueFilter extends DataSetFilter {
	private String        filterColumn;
	private String        includePattern;
	private Pattern       iPattern;


	protected void resetAttributes() {
		filterColumn   = null;
		includePattern = null;
		iPattern       = null;
	}

	protected DataSet createDataSet(DataSet dataSet) throws Exception {
		if (iPattern != null) {
			return new FilteredDataSet(dataSet);
		} else {
			// With no pattern set, null is returned rather than the input.
			return null;
		}
	}

	public String getFilterColumnName() {
		return filterColumn;
	}

	public void setFilterColumnName(String colName) throws Exception {
		filterColumn = colName;
		dataSetChanged();
	}

	public String getIncludePattern() {
		return includePattern;
	}

	public void setIncludePattern(String regex) throws Exception {
		includePattern = regex;
		if (includePattern != null) {
			// Pattern.compile throws PatternSyntaxException on an invalid expression, and
			// dataSetChanged is then not reached.
			iPattern = Pattern.compile(includePattern);
		} else {
			iPattern = null;
		}
		dataSetChanged();
	}

	protected Pattern getPattern() {
		return iPattern;
	}




	/**
	 * Internal class that provides a row filtered view of the wrapped DataSet,
	 * keeping the rows whose filter column value matches the include pattern.
	 */
	private class FilteredDataSet extends IdentityDataSet {
		private int[] includedRows;

		public FilteredDataSet(DataSet dataSet) throws Exception {
			super(dataSet);
			String filterColumnName  = ColumnValueFilter.this.getFilterColumnName();
			// When no column name is set, the first column is filtered.
			int    filterColumnIndex = (filterColumnName != null)
							   ? super.getColumnIndex(filterColumnName)
							   : 0;
			if (filterColumnIndex < 0) {
				throw new ExtractorException(-58209, new String [] { ColumnValueFilter.this.getContext().toString(), filterColumnName } );
			}
			Pattern anIPattern = ColumnValueFilter.this.getPattern();

			List    okRows     = new ArrayList();
			for (int rowNdx = 0; rowNdx < super.getRowCount(); ++rowNdx) {
				Object value = super.getCellValue(rowNdx, filterColumnIndex);
				// A null cell is matched as the text "null", so the pattern "null" keeps such
				// rows.
				if (value == null) value = "null";
				String  sValue = value.toString();
				Matcher iMatch = anIPattern.matcher(sValue);
				// matches() needs the whole string to match, so "A.*" keeps "Apple" but "pp" does
				// not.
				if (iMatch.matches()) {
					okRows.add(new Integer(rowNdx));
				}
			}
			includedRows = new int[okRows.size()];
			int i = 0;
			for (Iterator rowItr = okRows.iterator(); rowItr.hasNext(); ) {
				includedRows[i++] = ((Integer)rowItr.next()).intValue();
			}
		}

		public int getRowCount() {
			return includedRows.length;
		}

		public Object getCellValue(int row, int column) throws Exception {
			// The view's row index is translated through includedRows into the wrapped set's row.
			return super.getCellValue(includedRows[row], column);
		}
	}
}
