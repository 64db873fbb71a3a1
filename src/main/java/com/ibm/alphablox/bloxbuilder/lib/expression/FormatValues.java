package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Joins the values of an array into one string, quoting each value and
 * separating them with the value separator.
 */
public class FormatValues implements Expression {
    private static final String DEFAULT_SEPARATOR = ",";
    private static final String DEFAULT_QUOTE = "";

    private String valueSeparator = DEFAULT_SEPARATOR;
    private String beginQuote = DEFAULT_QUOTE;
    /**
     * Null means reuse the begin quote as the end quote.
     */
    private String endQuote = null;

    public void initialize(ExpressionContext context) {}
    /**
     * Properties go back to their defaults instead of null, so a reused instance behaves like a
     * new one.
     */
    public void destroy() {
        valueSeparator = DEFAULT_SEPARATOR;
        beginQuote = DEFAULT_QUOTE;
        endQuote = null;
    }

    /**
     * Get the Value Separator property
     * @return the value of the Value Separator property
     */
    public String getValueSeparator() {return valueSeparator;}

    /**
     * Set the Value Separator property
     * @param separator the value to set the Value Separator property to
     */
    public void setValueSeparator(String separator) {valueSeparator = separator;}

    /**
     * Get the Begin Quote property
     * @return the value of the Begin Quote property
     */
    public String getBeginQuote() {return beginQuote;}

    /**
     * Set the Begin Quote property
     * @param quote the value to set the Begin Quote property to
     */
    public void setBeginQuote(String quote) {beginQuote = quote;}

    /**
     * Get the End Quote property
     * @return the value of the End Quote property
     */
    public String getEndQuote() {return endQuote;}

    /**
     * Set the End Quote property
     * @param quote the value to set the End Quote property to
     */
    public void setEndQuote(String quote) {endQuote = quote;}

    /**
     * Includes each value between the begin and end quotes; values are separated with the Value Separator.
     * If no End Quote is set, the Begin Quote is used at both ends.
     * @param value the input value
     * @return the joined values, or null if there are none
     */
    public Object evaluate(Object value) {
        if (value == null) {
            return null;
        }

        // Non-array input fails the cast; elements are appended with their string form, so null
        // elements appear as "null".
        Object[] values = (Object[]) value;

        if (values.length > 0) {
            StringBuffer sb = new StringBuffer();

            // With begin quote "'" and no end quote, values a and b join as 'a','b'.
            String endQuoteString = endQuote;
            if (endQuoteString == null) {
                endQuoteString = beginQuote;
            }
            for (int i=0; i < values.length; i++) {
                sb.append(beginQuote).append(values[i]).append(endQuoteString);
                // Add value separator except for the last value
                if (i < values.length - 1) {
                    sb.append(valueSeparator);
                }
            }
            return sb.toString();
        }
        // An empty array gives null, not an empty string.
        return null;
    }
}
