/*
 * Returns the length of an Object array as an Integer; a null input yields null and an empty array
 * yields zero.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

public class Size implements Expression {

	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
	}

	public Object evaluate(Object input) {
		if (input == null) return null;
		return new Integer(((Object[])input).length);
	}

}
