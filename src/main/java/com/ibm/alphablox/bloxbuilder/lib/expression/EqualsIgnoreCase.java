package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Case insensitive string equality check
 */
public class EqualsIgnoreCase implements Expression {
    private String otherString;

    public void initialize(ExpressionContext context) {}
    public void destroy() {otherString = null;}

    /**
     * Get the Other String property
     * @return the value of the Other String property
     */
    public String getAnotherString() {return otherString;}

    /**
     * Set the Other String property
     * @param anOtherString the value to set the OtherString property to
     */
    public void setAnotherString(String anOtherString) {otherString = anOtherString;}

    /**
     * Evaluate the expression.
     * @param value the input value
     * @return value of true if the value is equal to OtherString case insensitively.
     */
    public Object evaluate(Object value) {
        // A null input counts as equal only when no other string is set, so two absent values
        // compare true.
        if (value == null) {
            return new Boolean(otherString == null);
        }

        // Non-string input fails the cast here; a null other string makes equalsIgnoreCase return
        // false.
        String input = (String) value;
        return new Boolean(input.equalsIgnoreCase(otherString));
    }
}
