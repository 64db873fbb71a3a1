package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Locale;

/**
 * Formats the input object according to the given pattern
 */
public class Format implements Expression {
    private Locale locale;
    private String formatString;
    private com.ibm.icu.text.MessageFormat formatter;

    /**
     * The formatter is dropped so the next evaluation builds one for this context's locale.
     */
    public void initialize(ExpressionContext context) {
        locale = context.getLocale();
        formatter = null;
    }

    public void destroy() {
        locale = null;
        formatString = null;
        formatter = null;
    }

    /**
     * Get the Format String property
     * @return the value of the Format String property
     */
    public String getFormatString() {return formatString;}

    /**
     * Set the Format String property
     * @param format the format string to set the property to
     */
    public void setFormatString(String format) {
        formatString = format;
        formatter = null; // Set so that it will be regenerated next time
    }

    /**
     * Format the value according the format string
     * @param value the input value
     * @return the formatted value according to the given format string
     */
    public Object evaluate(Object value) {
        if (value == null) {return null;}

        // The formatter is built lazily from the format string and locale and reused until either
        // changes.
        formatter = getFormatter();

        StringBuffer sb = new StringBuffer();
        // The value is wrapped as the single argument, so the pattern refers to it as {0}, e.g.
        // "{0,number}" with 5 gives "5".
        formatter.format(new Object[] {value}, sb, null);

        return sb.toString();
    }

    /**
     * A null format string is passed to the MessageFormat constructor unchanged.
     */
    private com.ibm.icu.text.MessageFormat getFormatter() {
        if (formatter != null) {
            return formatter;
        }
        
        formatter = new com.ibm.icu.text.MessageFormat(formatString, locale);
        return formatter;
    }
}
