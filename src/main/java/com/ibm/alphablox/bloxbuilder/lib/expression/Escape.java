package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.alphablox.util.HTMLUtils;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Escapes an input string value so that it will render correctly in HTML.
 */
public class Escape implements Expression {
    public void initialize(ExpressionContext context) {}
    public void destroy() {}

    /**
     * Evaluate the expression.
     * @param value the input value
     * @return the input string with its special characters encoded as HTML entities.
     */
    public Object evaluate(Object value) {
        // Null passes through unchanged rather than becoming an empty string.
        if (value == null) {return null;}
        String input = (String) value;
        // Input must be a String; any other type fails the cast.
        return HTMLUtils.encodeEntities(input);
    }
}
