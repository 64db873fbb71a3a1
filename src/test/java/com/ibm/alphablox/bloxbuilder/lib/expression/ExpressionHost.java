package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ExpressionContextImpl;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

import java.util.Locale;

/**
 * The host's part for an expression: make it from its class name, initialize it with the
 * host's expression context, then set its bean properties by name (coerced to the setter's type).
 */
final class ExpressionHost {
	private static final String PACKAGE = "com.ibm.alphablox.bloxbuilder.lib.expression.";

	/**
	 * Properties come as name, value pairs after the class name, so an odd count throws
	 * ArrayIndexOutOfBoundsException. They are set only after initialize.
	 */
	static Expression create(String className, Locale locale, Object... properties) throws Exception {
		Expression expression = (Expression)Class.forName(PACKAGE + className).newInstance();
		expression.initialize(new ExpressionContextImpl(locale));
		for (int i = 0; i < properties.length; i += 2) {
			set(expression, (String)properties[i], properties[i + 1]);
		}
		return expression;
	}

	/**
	 * The default locale is US; the dollar currency and Sunday-to-Saturday week tests rely on it.
	 */
	static Expression create(String className, Object... properties) throws Exception {
		return create(className, Locale.US, properties);
	}

	/** Creates the expression with the properties and evaluates the input once. */
	static Object eval(String className, Object input, Object... properties) throws Exception {
		return create(className, properties).evaluate(input);
	}

	static void set(Object bean, String name, Object value) throws Exception {
		BloxBuilderUtils.setBeanProperty(bean, name, value);
	}
}
