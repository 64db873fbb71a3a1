package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Will return the index at which the incoming string is last found. If a match
 * is not found, it will return -1
 */
public class LastIndexOf implements Expression {
    private String strToIndex;

    public void initialize(ExpressionContext context) {}
    public void destroy() {strToIndex = null;}

    /**
     * Get the string property
     * @return the value of the string property
     */
    public String getString() {return strToIndex;}

    /**
     * Set the string property
     * @param string the value to set the string property to
     */
    public void setString(String string) {strToIndex = string;}

    /**
     * Returns the index
     * @param value the input value
     * @return the index of the input value if String can find it, else -1
     */
    public Object evaluate(Object value) {
        // Null input yields null rather than -1.
        if (value == null) {return null;}

        String strValue = (String) value;
        // An empty search string matches at the string's length; a search string never set fails
        // here.
        int index = strValue.lastIndexOf(strToIndex);
        return new Integer(index);
    }
}
