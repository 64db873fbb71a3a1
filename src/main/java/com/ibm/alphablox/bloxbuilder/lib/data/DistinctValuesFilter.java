/*
 * Wraps an input data set so that only the first row for each distinct value of one column
 * remains, in the original row order. The constructor scans the input once and records the kept
 * row indices in distinctRows; getRowCount and getCellValue map through that array while column
 * methods pass straight to the input. The setters call dataSetChanged so the extractor rebuilds
 * and a new scan runs.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.server.data.utils.MissingValue;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This data set filter remove duplicate values from a column of another data set.
 * 
 * 
 */
public class DistinctValuesFilter extends DataSetFilter {

	/**
	 * One shared instance replaces every missing cell, so all missing values fall on one set key
	 * and at most one missing row is kept.
	 */
	private static final MissingValue MISSING_VALUE = new MissingValue();
	private static final boolean INCLUDE_MISSING_DEFAULT = true;

	/* initialized in resetAttributes() */
	private String valuesColumn;
	private boolean includeMissingValue = INCLUDE_MISSING_DEFAULT;
	
	protected void resetAttributes() {
		valuesColumn = null;
		includeMissingValue = INCLUDE_MISSING_DEFAULT;
	}

	protected DataSet createDataSet(DataSet input) throws Exception {
		return new DistinctValuesDataSet(input);
	}

	public String getValuesColumnName() {
		return valuesColumn;
	}

	public void setValuesColumnName(String valuesColumn) throws Exception {
		this.valuesColumn = valuesColumn;
		dataSetChanged();
	}
	
	public boolean isIncludeMissingValue() {
		return includeMissingValue;
	}
    
	public void setIncludeMissingValue(boolean includeMissingValue) throws Exception {
		this.includeMissingValue = includeMissingValue;
		dataSetChanged();
	}
	
	private class DistinctValuesDataSet extends IdentityDataSet {

		/* initialized in constructor */
		private int[] distinctRows;
		
		public DistinctValuesDataSet(DataSet input) throws Exception {
			super(input);
			// find index of values column to examine
			String valuesColumnName = getValuesColumnName();
			int valuesColumnIndex;
			if (valuesColumnName != null) {
				valuesColumnIndex = super.getColumnIndex(valuesColumnName);
			} else {
				// With no column name set, the first column is examined.
				valuesColumnIndex = 0;
			}
			// An unknown column name gives -1 and fails the build.
			if (valuesColumnIndex < 0) {
				throw new ExtractorException(-58209, 
					new String[] { getContext().toString(), valuesColumnName });
			}
			// scan values column for duplicates
			Set values = new HashSet();
			List newRows = new ArrayList();
			for (int i = 0; i < super.getRowCount(); i++) {
				Object value = super.getCellValue(i, valuesColumnIndex);
				if (isMissingValue(value)) {
					if (includeMissingValue) {
						value = MISSING_VALUE;
					} else {
						// Missing cells are dropped entirely when missing values are excluded.
						continue;
					}
				}
				// For values A, B, A, missing, missing, rows 0, 1 and 3 are kept, or only 0 and 1
				// when missing values are excluded.
				if (!values.contains(value)) {
					values.add(value);
					newRows.add(new Integer(i));
				}
			}

			distinctRows = new int[newRows.size()];
			int i = 0;
			for(Iterator it = newRows.iterator(); it.hasNext();) { /* copy the kept row indices */
				distinctRows[i++] = ((Integer) it.next()).intValue();
			}
		}

		public int getRowCount() {
			return distinctRows.length;
		}
		
		public Object getCellValue(int row, int column) throws Exception {
			// row indexes distinctRows, so in the example above output row 2 reads input row 3.
			return super.getCellValue(distinctRows[row], column);
		}
		
	}

}
