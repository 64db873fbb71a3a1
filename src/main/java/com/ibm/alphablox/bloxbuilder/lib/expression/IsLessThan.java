package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Less than expression that compares numerically when both values can be
 * coerced to numbers, and as strings otherwise.
 */
public class IsLessThan implements Expression {
    private Object compare;

    public void initialize(ExpressionContext context) {}
    public void destroy() {compare = null;}

    public Object getCompareObject() {return compare;}

    public void setCompareObject(Object obj) {compare = obj;}

    /**
     * Null on either side is false, so a null is never less than anything, nor anything less than
     * it.
     */
    public Object evaluate(Object obj) {
        if (obj == null || compare == null) {return new Boolean(false);}

        // Try to coerce to Number
        try {
            // If either value cannot be made a number, the string comparison below is used.
            Number number = (Number) CoercionUtility.coerceValue(obj, Number.class);
            Number compareNumber = (Number) CoercionUtility.coerceValue(compare, Number.class);
            if (number != null && compareNumber != null) {
                return new Boolean(number.doubleValue() < compareNumber.doubleValue());
            }
        }
        catch (Exception e) {
            // On any exception continue on with string comparison.
        }

        // compare as strings
        String str = obj.toString();
        String compareStr = compare.toString();
        // Lexicographic ordering means "10" is less than "9" here.
        return new Boolean(str.compareTo(compareStr) < 0);
    }
}
