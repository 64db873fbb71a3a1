package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Greater than expression that compares numerically when both values can be
 * coerced to numbers, and as strings otherwise.
 */
public class IsGreaterThan implements Expression {
    private Object compare;

    public void initialize(ExpressionContext context) {}
    public void destroy() {compare = null;}

    /**
     * Get the compare object property
     * @return the value of the compare object property
     */
    public Object getCompareObject() {return compare;}

    /**
     * Set the compare object property
     * @param obj the value to set the compare object property to
     */
    public void setCompareObject(Object obj) {compare = obj;}

    /**
     * Returns true if the input is greater than the given object.
     * @param obj the input value
     * @return true if the input is greater than the compare value, else false
     */
    public Object evaluate(Object obj) {
        // Null on either side is false rather than an error, so neither null nor a value is ever
        // greater.
        if (obj == null || compare == null) {return new Boolean(false);}

        // Try to coerce to Number
        try {
            // A coercion failure or null result drops to the string comparison below.
            Number number = (Number) CoercionUtility.coerceValue(obj, Number.class);
            Number compareNumber = (Number) CoercionUtility.coerceValue(compare, Number.class);
            if (number != null && compareNumber != null) {
                // Both values are compared as doubles, so mixed number types compare by their
                // numeric value.
                return new Boolean(number.doubleValue() > compareNumber.doubleValue());
            }
        }
        catch (Exception e) {
            // On any exception continue on with string comparison.
        }

        String str = obj.toString();
        String compareStr = compare.toString();
        // String ordering is lexicographic by character, so "10" is less than "9".
        return new Boolean(str.compareTo(compareStr) > 0);
    }
}
