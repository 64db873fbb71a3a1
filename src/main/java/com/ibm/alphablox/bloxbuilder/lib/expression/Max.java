package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Returns the maximum value out of the arguments
 */
public class Max implements Expression {
    public void initialize(ExpressionContext context) {}
    public void destroy() {}

    /**
     * Evaluate the expression.
     * @param value the input value
     * @return maximum value out of arguments
     */
    public Object evaluate(Object value) {
        if (value == null) {return null;}

        // Must be a Number array; a null element fails on doubleValue.
        Number[] numbers = (Number[]) value;
        if (numbers.length > 0) {
            int maxIndex = 0;
            double max = numbers[0].doubleValue();
            for (int i=1; i < numbers.length; i++) {
                double num = numbers[i].doubleValue();
                // Strict comparison keeps the first of equal maxima; the original Number object is
                // returned, not a double.
                if (max < num) {
                    max = num;
                    maxIndex = i;
                }
            }
            return numbers[maxIndex];
        }

        // An empty array yields null.
        return null;
    }
}
