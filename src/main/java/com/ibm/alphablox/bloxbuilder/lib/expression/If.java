package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Base class for expressions that choose their result by a condition on the input: TrueValue
 * when the condition holds, FalseValue otherwise.
 */
public abstract class If implements Expression {

	private Object trueValue;
	private Object falseValue;

	public void initialize(ExpressionContext metaData) {
	}

	/**
	 * After destroy, evaluate returns null whichever way the condition goes.
	 */
	public void destroy() {
		trueValue = null;
		falseValue = null;
	}

	public Object getTrueValue() {
		return trueValue;
	}

	public void setTrueValue(Object value) {
		trueValue = value;
	}

	public Object getFalseValue() {
		return falseValue;
	}

	public void setFalseValue(Object value) {
		falseValue = value;
	}

	public Object evaluate(Object input) {
		// A value never set yields null for its branch.
		return isTrue(input) ? getTrueValue() : getFalseValue();
	}

	protected abstract boolean isTrue(Object value);

}
