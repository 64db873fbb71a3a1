package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Expression to add to a number.
 */
public class Add implements Expression
{
    // Bean properties
    private Number addValue;

    // Misc
    private double toAdd = 0;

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
        // Both the Number and its cached double are reset together, so a reused instance never
        // adds a value left over from an earlier invocation.
        this.addValue = null;
        this.toAdd = 0;
    }

    /**
     * Get the value to add to
     *
     * @return The value
     */
    public Number getAddValue()
    {
        return this.addValue;
    }

    /**
     * Set the value to add to
     *
     * @param addValue The value
     */
    public void setAddValue(Number addValue)
    {
        this.addValue = addValue;
        // The double is cached once here so evaluate does no conversion per call. A null argument
        // fails on this line, so the add value is never null once set.
        this.toAdd = this.addValue.doubleValue();
    }

    /**
     * Evaluate the current expression instance.
     *
     * @param data The input data
     * @return The expression results
     */
    public Object evaluate(Object data)
    {
        if (data == null)
        {
            return null;
        }
        // With no add value set, toAdd stays 0 and the input passes through unchanged, for example
        // 5 gives 5.0 before coercion.
        double result = ((Number)data).doubleValue() + this.toAdd;
        return CoercionUtility.toNumber(result);
    }
}
