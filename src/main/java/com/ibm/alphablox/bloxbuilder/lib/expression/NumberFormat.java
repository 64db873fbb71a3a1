package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.icu.text.DecimalFormat;

import java.util.Locale;

/**
 * Formats the input object according to the given number format
 */
public class NumberFormat implements Expression {
    private Locale locale;
    private String formatString;
    private com.ibm.icu.text.NumberFormat formatter;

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
     * Set the Format string property
     * @param format the new format string to set the formatString property to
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

        // The formatter is cached until the pattern changes or initialize runs again.
        formatter = getFormatter();
        Number num = (Number) value;
        // The value is formatted as a double, so large longs can lose precision.
        double inputValue = num.doubleValue();

        return formatter.format(inputValue);
    }

    private com.ibm.icu.text.NumberFormat getFormatter() {
        if (formatter != null) {
            return formatter;
        }
        // Starts from the locale's number format; the pattern is applied only when it is a
        // DecimalFormat.
        formatter = com.ibm.icu.text.NumberFormat.getNumberInstance(locale);
        if (formatter instanceof DecimalFormat) {
            if (formatString != null) {
                // Without a format string the locale's default pattern is kept
                ((DecimalFormat) formatter).applyPattern(formatString);
            }
        }
        return formatter;
    }
}
