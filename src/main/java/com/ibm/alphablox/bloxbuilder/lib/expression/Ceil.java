package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Expression to compute the ceiling of a number expression.
 */
public class Ceil implements Expression
{
    /**
     * Initialize the expression implementation class by extracting relevant
     * items from the expression context - for example: the expression locale,
     * time zone, and username. How the items from the context are used is up
     * to each expression implementation class.
     *
     * @param context The expression context
     */
    public void initialize(ExpressionContext context)
    {
    }

    /**
     * Clean up any acquired resources at the end of normal expression
     * invocation.
     */
    public void destroy()
    {
    }

    /**
     * Evaluate the current expression instance.
     *
     * @param data The input data
     * @return The expression results
     */
    public Object evaluate(Object data)
    {
        // Fractions round up, for example 2.1 gives 3 and -2.1 gives -2; the result is an Integer,
        // or a Long beyond the int range.
        return (data == null) ?
            null :
            CoercionUtility.toNumber(Math.ceil(((Number)data).doubleValue()));
    }
}
