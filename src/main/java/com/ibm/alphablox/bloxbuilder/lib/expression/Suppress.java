package com.ibm.alphablox.bloxbuilder.lib.expression;

/**
 * Expression that suppresses values from a value sequence.
 * A specified suppress value determines whether a value
 * is suppressed. Any value that matches the suppress value is
 * removed from the output value sequence.
 */
public class Suppress extends SuppressValueExpression {

	private Object suppressValue;
	
	public void destroy() {
		super.destroy();
		suppressValue = null;
	}

	public Object getSuppressValue() {
		return suppressValue;
	}

	public void setSuppressValue(Object value) {
		suppressValue = value;
	}

	protected boolean suppress(Object value) {
		// A null value is suppressed only when the suppress value is also null.
		if (value == null) return (suppressValue == null);
		return value.equals(suppressValue);
	}

}
