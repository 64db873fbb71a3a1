package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.common.datatype.DateField;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Calendar;

/**
 * Expression which gets a date part value from a Calendar date field.
 */
public class DatePart implements Expression
{

    // Bean properties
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
        this.dateField = null;
    }

    /**
     * Get the date field to retrieve a value from
     *
     * @return The date field
     */
    public DateField getField()
    {
        return this.dateField;
    }

    /**
     * Set the date field to retrieve a value from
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
        if (data == null)
        {
            return null;
        }
        // The field must be set before evaluation; its calendar value is boxed as an Integer.
        return new Integer(this.dateField.getCalendarValue((Calendar)data));
    }
}
