package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Expression that returns the sequence of values for a particular row
 * (specified by row index) in a two-dimensional set of sequences in a data set.
 * An input parameter must be set that specifies the row index.
 * The index is zero-based.
 */
public class RowN implements Expression {

	private int rowIndex;
	
	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
		rowIndex = 0;
	}
	
	/**
	 * Returns the row index.
	 * 
	 * @return  The row index.
	 */
	public int getRowIndex() {
		return rowIndex;
	}

	/**
	 * Sets the row index.
	 * 
	 * @param   index  The row index.
	 */
	public void setRowIndex(int index) {
		if (index < 0) throw new IllegalArgumentException();
		rowIndex = index;
	}
	
	public Object evaluate(Object input) throws Exception {
		if (input == null) return null;

		DataSet data = (DataSet)input;
		int columnCount = data.getColumnCount();
		Object[] result = new Object[columnCount];
		
		for (int i = 0; i < columnCount; i++) {
			// Collects one value per column, so the row index must be below the data set's row
			// count.
			result[i] = data.getCellValue(rowIndex, i);
		}
		
		return result;
	}

}
