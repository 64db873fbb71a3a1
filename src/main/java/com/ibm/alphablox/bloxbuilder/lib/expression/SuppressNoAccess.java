package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

/**
 * Expression that suppresses values from a value sequence if
 * they are equal to the value for a No Access (NA) data item.
 * Any value that matches the NoAccess data item value is
 * removed from the output value sequence.
 */
public class SuppressNoAccess extends SuppressValueExpression {

	protected boolean suppress(Object value) {
		// A null is never treated as a no-access value.
		if (value == null) return false;
		return TypeUtility.isNoAccessValue(value);
	}

}
