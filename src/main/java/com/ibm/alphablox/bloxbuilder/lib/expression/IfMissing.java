package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

/**
 * If expression whose condition holds when the input is a missing value.
 */
public class IfMissing extends If {
    protected boolean isTrue(Object value) {
        // Null is not a missing value; IfNull handles that case.
        if (value == null) {return false;}
        return TypeUtility.isMissingValue(value);
    }
}
