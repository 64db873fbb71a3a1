package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Base class for expressions that replace values in a value sequence with substitute values.  
 */
public abstract class ReplaceValueExpression implements Expression {

	private Object toValue;
	
	public void initialize(ExpressionContext metaData) {		
	}

	public void destroy() {
		toValue = null;
	}

	public Object getToValue() {
		return toValue;
	}

	public void setToValue(Object value) {
		toValue = value;
	}

	/**
	 * The input is returned unchanged when no replacement is needed, and subclasses decide which
	 * values match.
	 */
	public Object evaluate(Object input) {
		return needsReplacing(input) ? getToValue() : input;
	}

	protected abstract boolean needsReplacing(Object input);

}
