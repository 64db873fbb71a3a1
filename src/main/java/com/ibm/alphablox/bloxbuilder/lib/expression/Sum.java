/*
 * Adds the elements of a Number array as doubles and returns the total through
 * CoercionUtility.toNumber.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Expression that sums a number sequence.
 */
public class Sum implements Expression {

	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
	}
	
	public Object evaluate(Object input) {
		if (input == null) return null;
		
		final Number[] inputNumbers = (Number[])input;
		
		// An empty array returns null, not zero, and a null element would fail at doubleValue.
		if (inputNumbers.length > 0) {
			double sum = 0;
			for (int i=0; i<inputNumbers.length; i++) {
				sum += inputNumbers[i].doubleValue();
			}
			return CoercionUtility.toNumber(sum);
		}
		else {
			return null;
		}
	}

}
