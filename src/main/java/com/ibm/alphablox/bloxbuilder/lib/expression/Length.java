package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Gets the length of the string
 */
public class Length implements Expression {
    public void initialize(ExpressionContext context) {}
    public void destroy() {}

    /**
     * Evaluate the expression.
     * @param value the input value
     * @return length of string
     */
    public Object evaluate(Object value) {
        // Null yields null, not 0; non-string input fails the cast.
        if (value == null) {return null;}
        String input = (String) value;

        return new Integer(input.length());
    }
}
