package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Takes a boolean value, and changes it to its opposite value.
 */
public class Not implements Expression {
    /**
     * Initialize this expression.  Do nothing.
     * @param context the expression's context
     */
    public void initialize(ExpressionContext context) {}

    /**
     * Do nothing.
     */
    public void destroy() {}

    /**
     * Evaluate the expression, and changes it to its opposite value.
     * @param value the input boolean value
     * @return the opposite of the input boolean value.
     */
    public Object evaluate(Object value) {
        if (value == null) {return null;}
        // Non-Boolean input fails the cast.
        boolean input = ((Boolean) value).booleanValue();
        return new Boolean(!input);
    }
}
