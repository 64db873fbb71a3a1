package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.NumberFormat;

import java.util.Locale;

/**
 * Expression to set a formatter for currency (Number) values.
 */
public class CurrencyFormat implements Expression
{
    // Expression context items
    private Locale locale;

    // Bean properties
    private String formatString;

    // Misc
    private NumberFormat formatter;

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
        // The locale is taken from the context and the formatter is cleared so it is rebuilt for
        // the new locale.
        this.locale = context.getLocale();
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
        // Clearing the formatter forces a fresh one on the next use after reinitialization.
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
        // Dropping the cached formatter makes the next evaluate apply the new pattern.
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
        
        this.formatter = this.getFormatter();
        // The input must be a Number; it is formatted as a double and returned as a String.
        return this.formatter.format(((Number)data).doubleValue());
    }

    /**
     * Returns the formatter; if none has been created yet, the currency
     * formatter for the expression locale is obtained and, if a format
     * String is set, that pattern is applied to it.
     * 
     * @return The formatter
     */
    private NumberFormat getFormatter()
    {
        // The formatter is built once and reused until the locale or pattern changes.
        if (this.formatter != null)
            return this.formatter;

        // Get the default currency formatter for the locale
        this.formatter = NumberFormat.getCurrencyInstance(this.locale);
        // A pattern is applied only when the locale formatter is a DecimalFormat; otherwise the
        // locale's default currency format is used and the pattern is ignored.
        if (this.formatter instanceof DecimalFormat && this.formatString != null)
            ((DecimalFormat)this.formatter).applyPattern(this.formatString);

        return this.formatter;
    }
}
