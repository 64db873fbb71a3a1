package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Axis;
import com.alphablox.blox.data.mdb.Cells;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Tuple;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetException;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

/**
 * Extracts a flattened representation of the current CubeBlox result set.
 * This assumes that the current result set has at least one row axis dimension and one slicer dimension.
 * <p>
 * By default, only the measure values are included in the DataSet.
 * <p>
 * By setting the <code>includeHeaders</code> attribute to true, the
 * DataSet will also include columns (which appear before the measure columns) for each row axis dimension.
 * The measure values will be shifted to the right by the number of row axis dimensions.
 * 
 * 
 */
public class CubeDataExtractor extends DataSetExtractor {
	
	/* initialized in resetAttributes() */
	private boolean includeHeaders;

	protected void resetAttributes() {
		includeHeaders = false;
		super.resetAttributes();
	}

	protected DataSet createDataSet() throws Exception {
		DataBlox dataBlox = getDataBlox();
		if (dataBlox == null) {
			return null;
		}
		DataSetImpl dataSet = new DataSetImpl(getContext());
		try {
			ResultSet result = dataBlox.getResultSet();
			if (!(result instanceof MDBResultSet)) {
				// Only multidimensional result sets can be flattened; any other result type is
				// reported as an extractor error naming this context.
				throw new ExtractorException(-58202, new String[] { getContext().toString() });
			}
			MDBResultSet mdbResult = (MDBResultSet) result;
			// A slicer axis at index 0 means there are no column or row axes, so the result is a
			// single cell and the table is one unnamed column with one row.
			if (mdbResult.getSlicerAxisIndex() == 0) {
				dataSet.addColumn("");
				dataSet.setCellValue(0, 0, mdbResult.getCells().getCell().getObjectValue());
			} else {
				addColumns(dataSet, mdbResult);
				setCellValues(dataSet, mdbResult);
			}
		} catch (ServerBloxException e) {
			// Server errors are reported to the context rather than thrown, so the caller still
			// gets a data set, possibly with only some of its columns or rows filled.
			getContext().error(e);			
		}
		return dataSet;
	}

	/**
	 * Only event types 2, 1 and 5 rebuild the table; other data changes keep the current data set.
	 */
	protected boolean needToUpdateDataSet(DataChangedEvent event) {
		int type = event.getType();
		return type == 2
			|| type == 1
			|| type == 5;
	}
	
	/**
	 * Returns the value of the <code>includeHeaders</code> attribute.
	 * 
	 * @return  <code>includeHeaders</code>
	 */
	public boolean isIncludeHeaders() {
		return includeHeaders;
	}
	
	/**
	 * Set the value of the <code>includeHeaders</code> attribute.
	 * This attribute is true if row axis dimension member names should be output
	 * in the flattened table.
	 * 
	 * @param  includeHeaders   the new value of <code>includeHeaders</code>
	 */
	public void setIncludeHeaders(boolean includeHeaders) throws BloxBuilderException {
		this.includeHeaders = includeHeaders;
		// Before the context is set there is nothing to rebuild, and the new value is used on the
		// first extraction.
		if (getContext() != null) {
			// if the context has been already set the data will need to be recreated
			updateDataSet();
		}
	}
	
	private void addColumns(DataSetImpl dataSet, MDBResultSet mdbResult) throws DataSetException {
		// flatten the result set by adding an extra column for each row axis dimension
		// and a column for every column tuple
		Axis rowAxis = mdbResult.getAxis(1);
		Axis colAxis = mdbResult.getAxis(0);
		if (includeHeaders) {
			// add a column for each row axis dimension
			int dimCount = rowAxis.getDimensionCount();
			for (int i = 0; i < dimCount; i++) {
				dataSet.addColumn(rowAxis.getDimension(i).getDisplayName());
			}
		}
		// A column axis with no dimensions still holds one column of values, so one unnamed column
		// is added to receive them.
		if (colAxis.getDimensionCount() == 0) {
			dataSet.addColumn("");
		} else {
			// flatten columns
			int tupleCount = colAxis.getTupleCount();
			// Every column tuple becomes one column, named by its members, so 3 tuples of 2
			// members each give 3 columns, one for each value setCellValues writes per row.
			for (int i = 0; i < tupleCount; i++) {
				Tuple tuple = colAxis.getTuple(i);
				int memberCount = tuple.getMemberCount();
				String name = tuple.getMember(0).getDisplayName();
				for (int j = 1; j < memberCount; j++) {
					name += " " + tuple.getMember(j).getDisplayName();
				}
				dataSet.addColumn(name);
			}
		}	
	}
	
	/**
	 * Column order must match addColumns: header columns for the row dimensions first, then the
	 * value columns.
	 */
	private void setCellValues(DataSetImpl dataSet, MDBResultSet mdbResult) throws Exception {
		Axis rowAxis = mdbResult.getAxis(1);
		Axis colAxis = mdbResult.getAxis(0);
		int rowCount = rowAxis.getTupleCount();
		int colCount = colAxis.getTupleCount();
		int rowDimCount = rowAxis.getDimensionCount();
		int firstValueCol;
		// With headers on, values shift right by the number of row dimensions. For example, 2 row
		// dimensions put the first value in column 2.
		if (includeHeaders) {
			firstValueCol = rowDimCount;
		} else {
			firstValueCol = 0;
		}
		Cells cells = mdbResult.getCells();
		for (int row = 0; row < rowCount; row++) {
			if (includeHeaders) {
				Tuple tuple = rowAxis.getTuple(row);
				for (int col = 0; col < rowDimCount; col++) {
					dataSet.setCellValue(row, col, tuple.getMember(col).getDisplayName());
				}
			}
			for (int col = 0; col < colCount; col++) {
				// Cells are addressed column first, then row.
				dataSet.setCellValue(row, firstValueCol + col, cells.getCell(col, row).getObjectValue());
			}
		}
	}
}
