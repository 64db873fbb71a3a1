package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.common.datatype.DateField;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Calendar;

/**
 * Expression which returns the difference between a Calendar date and the
 * set date field. Less than zero means the set date is greater than the
 * input data.
 */
public class DateDiff implements Expression
{

    // Bean properties
    private Calendar date;
    /**
     * Both the reference date and the field must be set before a non-null input is evaluated.
     */
    private DateField dateField;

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
        this.date = null;
        this.dateField = null;
    }

    /**
     * Get the date against which to subtract
     *
     * @return The date
     */
    public Calendar getDate()
    {
        return this.date;
    }

    /**
     * Set the date against which to subtract
     *
     * @param date The date
     */
    public void setDate(Calendar date)
    {
        this.date = date;
    }

    /**
     * Get the date field to subtract
     *
     * @return The date field
     */
    public DateField getField()
    {
        return this.dateField;
    }

    /**
     * Set the date field to subtract
     *
     * @param dateField The date field
     */
    public void setField(DateField dateField)
    {
        this.dateField = dateField;
    }

    /**
     * Evaluate the current expression instance.
     *
     * @param data The input data
     * @return The expression results
     */
    public Object evaluate(Object data)
    {
        // The reference date is passed first and the input second; the class comment states a
        // negative result means the set date is later than the input.
        return (data == null) ? 
            null : 
            new Long(this.dateField.getDifference(this.date, (Calendar)data));
    }
}
