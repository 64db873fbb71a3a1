package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Expression to return true if the input data is equal to the specified
 * object.
 */
public class Equals implements Expression
{

    // Bean properties
    private Object compare;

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
        this.compare = null;
    }

    /**
     * Get the reference object to compare to
     *
     * @return The reference object
     */
    public Object getCompareObject()
    {
        return this.compare;
    }

    /**
     * Set the reference object to compare to
     *
     * @param object The reference object
     */
    public void setCompareObject(Object object)
    {
        this.compare = object;
    }

    /**
     * Evaluate the current expression instance.
     *
     * @param data The input data
     * @return The expression results
     */
    public Object evaluate(Object data)
    {
        // Null input is true only when the compare object is also null. Otherwise the input's
        // equals method decides, so a different numeric type such as Integer against Long gives
        // false.
        if (data == null)
            return new Boolean(this.compare == null);
        else
            return new Boolean(data.equals(this.compare));
    }
}
