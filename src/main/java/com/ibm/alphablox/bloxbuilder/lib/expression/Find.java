package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Will search for a value on an array.
 */
public class Find implements Expression {
    private Object objectToFind;

    public void initialize(ExpressionContext context) {}
    public void destroy() {objectToFind = null;}

    /**
     * Set the find value.
     * @param value the value to find
     */
    public void setFindValue(Object value) {
        objectToFind = value;
    }

    /**
     * Get the find value.
     * @return the value to find
     */
    public Object getFindValue() {
        return objectToFind;
    }

    /**
     * Evaluate the expression.
     * @param value the input value
     * @return -1 if object not found, or else returns the index position in the array where it was found.
     */
    public Object evaluate(Object value) {
        // A null array yields null, not -1, so callers must handle both results.
        if (value == null) {return null;}

        Object[] values = (Object[]) value;
        int retval = -1;
        // An empty array skips the loop and reports -1.
        if (values.length > 0) {
            for (int i=0; i < values.length; i++) {
                // Both branches use equals, so strings and other objects match the same way; the
                // first match wins.
                if (values[i] instanceof String && objectToFind instanceof String) {
                    if (values[i].equals(objectToFind)) {
                        retval = i;
                        break;
                    }
                }
                else if (values[i] != null ? values[i].equals(objectToFind) : objectToFind == null) {
                    retval = i;
                    break;
                }
            }
        }

        return new Integer(retval);
    }
}
