/*
 * Substitutes the replacement value for NaN inputs, and for null as well, which also counts as
 * needing replacement.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

public class ReplaceNaN extends ReplaceValueExpression {

	protected boolean needsReplacing(Object value) {
		if (value == null) return true;
		return TypeUtility.isNaN(value);
	}

}
