package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Removes all leading and trailing whitespace from a string, leaving null unchanged.
 * 
 */
public class Trim implements Expression {
    
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#initialize(com.ibm.alphablox.bloxbuilder.core.ExpressionContext)
	 */
	public void initialize(ExpressionContext context) {
	    
	}
    

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#destroy()
	 */
	public void destroy() {
	    
	}

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#evaluate(java.lang.Object)
	 */
	public Object evaluate(Object value) {
		// Null passes through unchanged, before the cast.
		if (value == null) {
			return null;
		}
		// Trims by String.trim, which removes characters up to and including the space character,
		// not all Unicode whitespace. A non-String value throws ClassCastException.
		return ((String)value).trim();
	}
}
