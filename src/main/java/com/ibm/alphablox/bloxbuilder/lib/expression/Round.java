package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Expression that rounds a number to the nearest integer or decimal place.
 */
public class Round implements Expression {
	
	private int decimalPlaces = 0;
	/**
	 * Holds 10 to the power of decimalPlaces, so it changes together with decimalPlaces.
	 */
	private double shift = 1;

	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
		decimalPlaces = 0;
		shift = 1;
	}
	
	/**
	 * Returns the number of places to the right of the decimal point to round to.
	 * 
	 * @return  The number of decimal places to round to.
	 */
	public int getDecimalPlaces() {
		return decimalPlaces;
	}
	/**
	 * Sets the number of places to the right of the decimal point to round to.
	 * 
	 * @param   dp  The number of decimal places to round to.
	 */
	public void setDecimalPlaces(int dp) {
		if (dp < 0) throw new IllegalArgumentException();
		decimalPlaces = dp;
		// Two places give a shift of 100.
		shift = Math.pow(10, decimalPlaces);
	}
	
	public Object evaluate(Object input) {
		if (input == null) return null;
		
		final double value = ((Number)input).doubleValue();
				
		if (decimalPlaces == 0) {
			// Halves round up, so 2.5 gives 3 and -2.5 gives -2.
			return CoercionUtility.toNumber(Math.floor(value + 0.5d));		
		}
		else {
			// With two places, 1.234 becomes 123.4, floor(123.9) is 123, and the result is 1.23.
			final double shifted = Math.floor(value * shift + 0.5d);
			return new Double(shifted / shift);			
		}		
	}

}
