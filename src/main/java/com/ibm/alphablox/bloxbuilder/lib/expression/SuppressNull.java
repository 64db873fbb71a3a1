package com.ibm.alphablox.bloxbuilder.lib.expression;

/**
 * Expression that suppresses values from a value sequence if
 * they are equal to the value for a null data item.
 * Any value that matches the null data item value is
 * removed from the output value sequence.
 */
public class SuppressNull extends SuppressValueExpression {

	protected boolean suppress(Object value) {
		// Only null values are removed.
		return (value == null);
	}

}
