package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Multiplies the incoming value by the input number
 */
public class Multiply implements Expression {
    private Number multiplier;

    // Cache the doubleValue() of the multiplier
    private double toMultiply = 0;

    public void initialize(ExpressionContext context) {}

    public void destroy() {
        multiplier = null;
        toMultiply = 0;
    }

    /**
     * Get the Multiplier property
     * @return the value of the Multiplier property
     */
    public Number getMultiplier() {return multiplier;}

    /**
     * Set the Multiplier property
     * @param number the value to set Multiplier to.
     */
    public void setMultiplier(Number number) {
        multiplier = number;
        // A null multiplier fails here; the double is cached so evaluation skips unboxing.
        toMultiply = multiplier.doubleValue();
    }

    /**
     * Evaluate the expression.
     * @param value the input value
     * @return value multiplied by the multiplier
     */
    public Object evaluate(Object value) {
        // Null input yields null; an unset multiplier multiplies by zero.
        if (value == null) {return null;}
        Number input = (Number) value;

        // Multiplying 2 by 1.5 gives 3.0 before conversion back to a Number.
        double retval = input.doubleValue() * toMultiply;
        return CoercionUtility.toNumber(retval);
    }
}
