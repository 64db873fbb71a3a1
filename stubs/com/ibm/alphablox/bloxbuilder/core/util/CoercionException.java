// Stand-in for the host report framework: the exception for a value that cannot be converted.
package com.ibm.alphablox.bloxbuilder.core.util;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class CoercionException extends BloxBuilderException {
	public CoercionException(int code, Object[] args) {
		super(code, args);
	}
}
