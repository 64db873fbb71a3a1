package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Returns the modulus (remainder) of the input number, with the given divisor.
 */
public class Mod implements Expression {
    /**
     * Zero until set, and destroy resets it to zero even though the setter forbids it; 5 % 0 on
     * doubles would give NaN.
     */
    private int divisor;

    public void initialize(ExpressionContext context) {}

    public void destroy() {
        divisor = 0;
    }

    /**
     * Get the divisor property
     * @return the value of the divisor property
     */
    public int getDivisor() {return divisor;}

    /**
     * Set the divisor property
     * @param divisor the value of the divisor property
     */
    public void setDivisor(int divisor) {
        // A zero divisor is rejected up front.
        if (divisor == 0) {
            throw new IllegalArgumentException();
        }
        this.divisor = divisor;
    }

    /**
     * Returns the modulo of the input value with this expression's divisor value
     * @param value the input value
     * @return the modulo of the input value with the divisor value
     */
    public Object evaluate(Object value) {
        if (value == null) {return null;}
        Number input = (Number) value;
        // Double remainder keeps the sign of the dividend: -7 % 3 is -1, and 7.5 % 2 is 1.5.
        double d = input.doubleValue() % divisor;
        return CoercionUtility.toNumber(d);
    }
}
