package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Expression to divide a number by the set divisor.
 */
public class Divide implements Expression
{
    // Bean properties
    private Number divisor;

    // Misc
    private double toDivide = 0;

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
        this.divisor = null;
        // Resetting toDivide to 0 means dividing before a new divisor is set gives Infinity or
        // NaN, not an exception.
        this.toDivide = 0;
    }

    /**
     * Get the divisor
     *
     * @return The divisor
     */
    public Number getDivisor()
    {
        return this.divisor;
    }

    /**
     * Set the divisor
     *
     * @param divisor The divisor
     * @throws IllegalArgumentException If the divisor is zero
     */
    public void setDivisor(Number divisor)
    {
        // Zero is rejected here, so a divisor set through this method never causes division by
        // zero; a null divisor throws NullPointerException.
        if (divisor.doubleValue() == 0.0)
            throw new IllegalArgumentException();

        this.divisor = divisor;
        this.toDivide = this.divisor.doubleValue();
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
        // For example, 7 divided by a divisor of 2 gives 3.5 before coercion.
        double result = ((Number)data).doubleValue() / this.toDivide;
        return CoercionUtility.toNumber(result);
    }
}
