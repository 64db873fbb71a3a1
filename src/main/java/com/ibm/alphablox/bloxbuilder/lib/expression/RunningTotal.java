package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Expression that returns the running total of values in a sequence of numbers.
 * Each element in the output sequence is the sum of all of the values up to and including
 * that particular input element.
 * <P>
 * Consider the following value sequence: { 10.0, 16.0, 22.0 }. This expression
 * returns the following sequence: { 10.0, 26.0, 48.0 }.
 */
public class RunningTotal implements Expression {

	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
	}

	public Object evaluate(Object input) {
		if (input == null) return null;
		
		Number[] inputArray = (Number[])input;
		
		if (inputArray.length > 0) {
			Number[] returnValue = new Number[inputArray.length];
			// The first element is returned as the original object and is not coerced. A null
			// element throws.
			double total = inputArray[0].doubleValue();
			returnValue[0] = inputArray[0];
			
			for (int i=1; i<inputArray.length; i++) {
				total = total + inputArray[i].doubleValue();
				// The total is kept as a double, so each entry is coerced back to a Number.
				returnValue[i] = CoercionUtility.toNumber(total);
			}
			return returnValue;
		}
		else {
			return null;
		}
	}

}
