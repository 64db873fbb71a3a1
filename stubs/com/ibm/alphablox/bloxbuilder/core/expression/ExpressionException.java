// Stand-in for the host report framework: the exception an expression throws.
package com.ibm.alphablox.bloxbuilder.core.expression;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class ExpressionException extends BloxBuilderException {
	public ExpressionException(int code, Object[] args) {
		super(code, args);
	}
}
