package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.common.datatype.DateField;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Calendar;

/**
 * Expression which adds to a Calendar date field.
 */
public class DateAdd implements Expression
{
    // Bean properties
    private DateField dateField;
    /**
     * This value may be negative to move the date backwards.
     */
    private int addValue;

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
        this.dateField = null;
        this.addValue = 0;
    }

    /**
     * Get the date field to add to
     *
     * @return The date field
     */
    public DateField getField()
    {
        return this.dateField;
    }

    /**
     * Set the date field to add to
     *
     * @param dateField The date field
     */
    public void setField(DateField dateField)
    {
        this.dateField = dateField;
    }

    /**
     * Get the value to add to the date
     *
     * @return The add value
     */
    public int getAddValue()
    {
        return this.addValue;
    }

    /**
     * Set the value to add to the date
     *
     * @param addValue The add value
     */
    public void setAddValue(int addValue)
    {
        this.addValue = addValue;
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
        // The input Calendar is cloned so the caller's date is not changed by the add.
        Calendar result = (Calendar)((Calendar)data).clone();
        // The date field must be set before evaluation, or this call fails on null.
        this.dateField.add(result, this.addValue);
        return result;
    }
}
