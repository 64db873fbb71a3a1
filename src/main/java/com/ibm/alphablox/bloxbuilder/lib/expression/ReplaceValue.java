/*
 * Substitutes the replacement value for any input equal to fromValue by equals; a null input
 * matches only a null fromValue.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

public class ReplaceValue extends ReplaceValueExpression {

	private Object fromValue;
	
	public void destroy() {
		super.destroy();
		fromValue = null;
	}

	public Object getFromValue() {
		return fromValue;
	}

	public void setFromValue(Object value) {
		fromValue = value;
	}

	protected boolean needsReplacing(Object value) {
		if (value == null) return (fromValue == null);
		return value.equals(fromValue);
	}

}
