package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * This expression accepts an array or object containing multiple numbers
 * as input data and returns their average value
 */
public class Avg implements Expression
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
        if (data == null)
            return null;
        // The input must be a Number array; an Object array holding numbers fails this cast.
        Number numbers[] = (Number[]) data;
        if (numbers.length > 0)
        {
            double sum = 0;
            for (int i = 0; i < numbers.length; i++)
                sum += numbers[i].doubleValue();
            // For example {2, 4, 9} sums to 15.0 and divides by 3 to give 5.0. A null element
            // throws here.
            return CoercionUtility.toNumber(sum / numbers.length);
        }
        else
        {
            // An empty array has no average, so null is returned instead of dividing by zero.
            return null;
        }
    }
}
