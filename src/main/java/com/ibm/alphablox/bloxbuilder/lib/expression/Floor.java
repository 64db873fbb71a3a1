package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Rounds down a number value to an integer.
 */
public class Floor implements Expression {
    public void initialize(ExpressionContext context) {}
    public void destroy() {}

    /**
     * Evaluate the expression.
     * @param value the input value
     * @return value rounded down to nearest integer
     */
    public Object evaluate(Object value) {
        if (value == null) {return null;}
        Number input = (Number) value;

        // Rounds toward negative infinity, so -2.5 gives -3; values outside the int range come
        // back as a Long.
        return CoercionUtility.toNumber(Math.floor(input.doubleValue()));
    }
}
