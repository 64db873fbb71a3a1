package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

/**
 * Expression that suppresses values from a value sequence if
 * they are equal to the value for the Not-a-Number (NaN) data item.
 * Any value that matches the NaN data item value is
 * removed from the output value sequence.
 */
public class SuppressNaN extends SuppressValueExpression {

	protected boolean suppress(Object value) {
		// Null is suppressed together with NaN.
		if (value == null) return true;
		return TypeUtility.isNaN(value);
	}

}
