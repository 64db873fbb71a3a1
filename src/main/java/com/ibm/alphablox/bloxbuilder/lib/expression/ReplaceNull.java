/*
 * Substitutes the replacement value only when the input is null.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

public class ReplaceNull extends ReplaceValueExpression {

	protected boolean needsReplacing(Object value) {
		return (value == null);
	}

}
