package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Returns the minimum value out of the arguments
 */
public class Min implements Expression {
    public void initialize(ExpressionContext context) {}
    public void destroy() {}

    /**
     * Evaluate the expression.
     * @param value the input value
     * @return minimum value out of arguments
     */
    public Object evaluate(Object value) {
        if (value == null) {return null;}

        // Must be a Number array; a null element fails on doubleValue.
        Number[] numbers = (Number[]) value;
        if (numbers.length > 0) {
            int minIndex = 0;
            double min = numbers[0].doubleValue();
            for (int i=1; i < numbers.length; i++) {
                double num = numbers[i].doubleValue();
                // Strict comparison keeps the first of equal minima and returns the original
                // Number object.
                if (min > num) {
                    min = num;
                    minIndex = i;
                }
            }
            return numbers[minIndex];
        }

        // An empty array yields null.
        return null;
    }
}
