package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

/**
 * Expression to return the number of (Number) values which are not
 * null, not a MissingValue or NoAccessValue, and not NaN from a
 * list of values
 */
public class Count implements Expression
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

        // The input must be an Object array. Null, missing, no-access and NaN numeric entries are
        // skipped.
        Object[] objects = (Object[])data;
        int count = 0;
        for (int i = 0; i < objects.length; i++)
        {
            Object o = objects[i];
            if (o != null && !TypeUtility.isMissingValue(o) && !TypeUtility.isNoAccessValue(o))
            {
                // Non-Number objects such as Strings are counted; only Numbers are tested for NaN.
                // For example {1, null, NaN, "a"} gives 2.
                if (!(o instanceof Number) || !TypeUtility.isNaN(o))
                {
                    count++;
                }
            }
        }
        // An empty array gives 0, but a null input gives null.
        return new Integer(count);
    }
}
