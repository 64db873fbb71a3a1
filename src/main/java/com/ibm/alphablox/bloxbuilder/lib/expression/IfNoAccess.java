package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

/**
 * If expression whose condition holds when the input is a no-access value.
 */
public class IfNoAccess extends If {
    protected boolean isTrue(Object value) {
        // Null is not a no-access value; IfNull handles that case.
        if (value == null) {return false;}
        return TypeUtility.isNoAccessValue(value);
    }
}
