/*
 * Returns a data set's row count as an Integer, or null for a null input; any input that is not a
 * DataSet fails the cast.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

public class RowCount implements Expression {

	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
	}

	public Object evaluate(Object input) {
		if (input == null)
			return null;
		
		return new Integer(((DataSet)input).getRowCount());
	}

}
