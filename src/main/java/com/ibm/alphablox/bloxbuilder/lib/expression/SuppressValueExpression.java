/*
 * Filters an Object array, dropping each element the subclass's suppress check accepts and keeping
 * the rest in their original order.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for expressions that suppress values from a value sequence.
 */
public abstract class SuppressValueExpression implements Expression {

	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
	}

	public Object evaluate(Object input) {
		if (input == null) return null;

		Object[] values = (Object[])input;
		List selected = null;
		for (int i = 0; i < values.length; i++) {
			Object value = values[i];
			if (suppress(value)) {
				// The list is built only at the first suppressed value, back-filled with the
				// elements kept before it; if nothing is suppressed, the original array itself is
				// returned.
				if (selected == null) {
					selected = new ArrayList(values.length);
					for (int j = 0; j < i; j++) {
						selected.add(values[j]);
					}
				}
			}
			else {
				if (selected != null) {
					selected.add(value);
				}
			}
		}

		return (selected != null) ? selected.toArray(new Object[selected.size()]) : values;
	}

	protected abstract boolean suppress(Object input);
	
}
