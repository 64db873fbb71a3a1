package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

/**
 * Expression that replaces missing values in a value sequence with substitute values. 
 */
public class ReplaceMissing extends ReplaceValueExpression {

	/**
	 * Only non-null missing-value markers are replaced.
	 */
	protected boolean needsReplacing(Object value) {
		if (value == null) return false;
		return TypeUtility.isMissingValue(value);
	}

}
