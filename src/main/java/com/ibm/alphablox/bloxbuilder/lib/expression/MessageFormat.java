package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Locale;

/**
 * Formats the input argument according to the given locale, and the given
 * format string.
 */
public class MessageFormat implements Expression {
    private Locale locale;
    private String formatString;
    private com.ibm.icu.text.MessageFormat formatter;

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
     * Formats the input value
     * @param value the input value
     * @return the formatted value according to the message format string
     */
    public Object evaluate(Object value) {
        if (value == null) {return null;}

        // The formatter is cached until the format string changes or initialize runs again.
        formatter = getFormatter();

        StringBuffer sb = new StringBuffer();
        // Unlike Format, the value is passed as is, so an Object array supplies several arguments.
        formatter.format(value, sb, null);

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
