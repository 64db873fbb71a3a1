/*
 * Substitutes the replacement value for inputs TypeUtility reports as no-access values; null
 * passes through unchanged.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

public class ReplaceNoAccess extends ReplaceValueExpression {

	protected boolean needsReplacing(Object value) {
		if (value == null) return false;
		return TypeUtility.isNoAccessValue(value);
	}

}
