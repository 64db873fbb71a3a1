/*
 * Uppercases a string input with locale-sensitive rules, using the locale read from the expression
 * context in initialize, and returns null for null input.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.icu.lang.UCharacter;

import java.util.Locale;

/**
 * Changes a string value to uppercase leaving null unchanged.
 * 
 */
public class ToUpperCase implements Expression {
    
    private Locale locale;
    
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#initialize(com.ibm.alphablox.bloxbuilder.core.ExpressionContext)
	 */
	public void initialize(ExpressionContext context) {
	    // The locale is read once here, so evaluate uses this value until destroy clears it.
	    this.locale = context.getLocale();
	}

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#destroy()
	 */
	public void destroy() {
	    this.locale = null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#evaluate(java.lang.Object)
	 */
	public Object evaluate(Object value) {
		if (value == null) {
			return null;
		}
		// Any non-String input throws ClassCastException.
		return UCharacter.toUpperCase(locale, (String)value);
	}
}
