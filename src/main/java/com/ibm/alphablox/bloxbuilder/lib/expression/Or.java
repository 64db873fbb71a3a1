package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Takes a boolean value, and returns its logical or with the condition.
 */
public class Or implements Expression {
    private boolean condition;

    public void initialize(ExpressionContext context) {}

    public void destroy() {condition = false;}

    /**
     * Get the condition
     * @return the condition
     */
    public boolean getCondition() {return condition;}

    /**
     * Set the condition
     * @param value the value to set the condition to
     */
    public void setCondition(boolean value) {condition = value;}

    /**
     * evaluate.
     * @param value the input value, which is a boolean
     * @return true if the input value or the condition is true; else false.
     */
    public Object evaluate(Object value) {
        if (value == null) {return null;}
        // The input must be a Boolean even when the condition alone decides the result.
        return (condition || ((Boolean) value).booleanValue()) ? Boolean.TRUE : Boolean.FALSE;
    }
}
