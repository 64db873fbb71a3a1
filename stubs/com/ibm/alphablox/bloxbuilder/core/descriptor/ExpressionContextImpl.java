// Stand-in for the host report framework: the host's expression context.
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import java.util.Locale;

import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

public class ExpressionContextImpl extends ContextImpl implements ExpressionContext {

	public ExpressionContextImpl(Locale locale) {
		super("expression", null);
		setLocale(locale);
	}
}
