/*
 * Lower-cases a string with ICU case rules for the locale taken from the context, so initialize
 * must run before evaluate; destroy clears that locale.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.icu.lang.UCharacter;

import java.util.Locale;

public class ToLowerCase implements Expression {

	private Locale locale;
	
	public void initialize(ExpressionContext metaData) {
		locale = metaData.getLocale();
	}
	
	public void destroy() {
		locale = null;
	}

	public Object evaluate(Object input) {
		if (input == null) return null;
		return UCharacter.toLowerCase(locale, (String)input);
	}

}
