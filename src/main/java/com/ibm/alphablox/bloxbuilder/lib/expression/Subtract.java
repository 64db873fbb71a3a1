package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Expression that subtracts a value from a number and returns
 * the difference.
 */
public class Subtract implements Expression {

	private Number subtractValue;
	private double toSubtract = 0d;
	
	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
		subtractValue = null;
		toSubtract = 0d;
	}
	
	/**
	 * Returns the value to subtract.
	 * 
	 * @return The value to subtract.
	 */
	public Number getSubtractValue() {
		return subtractValue;
	}
	/**
	 * Sets the value to subtract.
	 * 
	 * @param value  The value to subtract.
	 */
	public void setSubtractValue(Number value) {
		subtractValue = value;
		// A null value throws here, and the double is cached for evaluate.
		toSubtract = subtractValue.doubleValue();
	}

	public Object evaluate(Object input) {
		if (input == null) return null;
		
		final double inputValue = ((Number)input).doubleValue();
		// The difference is computed as a double and coerced back to a Number.
		return CoercionUtility.toNumber(inputValue - toSubtract);
	}

}
