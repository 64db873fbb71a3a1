/*
 * Converts any non-null input to its toString form and passes a null input through as null.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

public class ToString implements Expression {

	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
	}

	public Object evaluate(Object input) {
		if (input == null) return null;
		return input.toString();
	}

}
