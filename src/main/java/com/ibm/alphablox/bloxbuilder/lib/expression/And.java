package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Expression which evaluates to the values of the input data AND the specified
 * boolean condition (either Boolean or boolean-compatible). The input data
 * should already be boolean. Boolean conditionals are often used in other
 * expressions, for example, with an Iif.
 */
public class And implements Expression
{
    // Bean properties
    private boolean condition;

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
        // Resetting to false means a reused instance evaluates every input to FALSE until a
        // condition is set again.
        this.condition = false;
    }

    /**
     * Get the boolean conditional to test against
     *
     * @return The conditional
     */
    public boolean getCondition()
    {
        return this.condition;
    }

    /**
     * Set the boolean conditional to test against
     *
     * @param condition The conditional
     */
    public void setCondition(boolean condition)
    {
        this.condition = condition;
    }

    /**
     * Evaluate the current expression instance.
     *
     * @param data The input data
     * @return The expression results
     */
    public Object evaluate(Object data)
    {
        // Null input gives null, not FALSE. Otherwise the input must be a Boolean; the condition
        // is tested first, so when it is false the input is never unboxed.
        return (data == null) ? 
            null : 
            ((this.condition && ((Boolean)data).booleanValue()) ? Boolean.TRUE : Boolean.FALSE);
    }
}
