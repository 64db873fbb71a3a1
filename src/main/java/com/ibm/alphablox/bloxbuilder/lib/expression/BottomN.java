package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Expression to return the specified number (default is 1) of the smallest
 * numbers from the list (array) of numbers that is input data.
 */
public class BottomN implements Expression
{
    /**
     * Sort <code>Number</code>s smallest to largest
     */
    private static final Comparator comparator = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            double d1 = ((Number)o1).doubleValue();
            double d2 = ((Number)o2).doubleValue();
            // Explicit comparison keeps the order ascending; NaN sorts last, as in Rank.
            return (d1 == d2) ? 0 : Double.compare(d1, d2);
        }
    };
    
    // Bean properties
    private int number = 1;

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
        // Restores the default of one element, matching the field initializer.
        this.number = 1;
    }

    /**
     * Get the number of elements
     *
     * @return The number of elements
     */
    public int getNumber()
    {
        return this.number;
    }

    /**
     * Set the number of elements
     *
     * @param number The number of elements to return - must be positive
     */
    public void setNumber(int number)
    {
        // Zero or negative counts are rejected here, so evaluate never builds an empty or
        // negative-length result from this value.
        if (number <= 0)
            throw new IllegalArgumentException();

        this.number = number;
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

        Number numbers[] = (Number[]) data;
        if (numbers.length > 0)
        {
            int num = this.number;
            // When fewer numbers exist than requested, all of them are returned, for example 5
            // requested from 3 gives 3.
            if (numbers.length < num)
                num = numbers.length;

            // Sort numbers smallest to largest in a "sorted" array
            Number[] sorted = numbers.clone();
            // The copy is sorted, so the caller's input array keeps its order.
            Arrays.sort(sorted, comparator);

            // Just return the first "num" elements of "sorted"
            Number[] result = new Number[num];
            System.arraycopy(sorted, 0, result, 0, num);

            // Return the result
            return result;
        }
        else
        {
            // An empty input gives null, not an empty array.
            return null;
        }
    }
}
