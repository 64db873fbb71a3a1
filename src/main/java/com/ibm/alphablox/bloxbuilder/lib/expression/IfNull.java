package com.ibm.alphablox.bloxbuilder.lib.expression;

/**
 * If expression whose condition holds when the input is null.
 */
public class IfNull extends If {
    protected boolean isTrue(Object value) {
        // Holds only for a real null, not for missing or no-access values.
        return value == null;
    }
}
