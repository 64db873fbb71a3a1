package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.icu.text.SimpleDateFormat;

import java.util.Calendar;
import java.util.Locale;

/**
 * Expression to set a formatter for date (Calendar) values.
 */
public class DateFormat implements Expression
{
    // Expression context items
    private Locale locale;

    // Bean properties
    private String formatString;

    // Misc
    private SimpleDateFormat formatter;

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
        this.locale = context.getLocale();
        // The cached formatter is cleared so the next use picks up the context locale.
        this.formatter = null;
    }

    /**
     * Clean up any acquired resources at the end of normal expression
     * invocation.
     */
    public void destroy()
    {
        this.locale = null;
        this.formatString = null;
        this.formatter = null;
    }

    /**
     * Get the formatter String used to format a value in this column.
     *
     * @return The formatter String
     */
    public String getFormatString()
    {
        return this.formatString;
    }

    /**
     * Set the formatter String used to format a value in this column.
     *
     * @param formatString The formatter String
     */
    public void setFormatString(String formatString)
    {
        this.formatString = formatString;
        // Changing the pattern invalidates the cached formatter.
        this.formatter = null;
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

        Calendar calendar = (Calendar)data;
        this.formatter = this.getFormatter();
        // With no usable pattern, no formatter exists and the date falls back to Date.toString,
        // which ignores the expression locale.
        if (this.formatter != null)
            return this.formatter.format(calendar.getTime());
        else
            return calendar.getTime().toString();

    }

    private SimpleDateFormat getFormatter()
    {
        if (this.formatter != null)
            return this.formatter;

        // A null or empty pattern leaves the formatter null, which selects the toString fallback
        // in evaluate.
        if ((this.formatString != null) && (this.formatString.length() > 0))
            this.formatter = new SimpleDateFormat(this.formatString, this.locale);

        return this.formatter;
    }
}
