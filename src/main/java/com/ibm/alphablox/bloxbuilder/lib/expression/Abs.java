package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Expression to compute the absolute value of a number expression.
 */
public class Abs implements Expression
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
        // A null input yields null rather than an exception; any other input must be a Number or
        // the cast fails. The value is widened to double first, so abs(-3) gives 3.0 before
        // CoercionUtility.toNumber converts it.
        return (data == null) ? 
            null : 
            CoercionUtility.toNumber(Math.abs(((Number)data).doubleValue()));
    }
}
