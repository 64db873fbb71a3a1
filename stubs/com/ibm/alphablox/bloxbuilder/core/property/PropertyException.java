// Stand-in for the host report framework: a failure to read or write a property.
package com.ibm.alphablox.bloxbuilder.core.property;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class PropertyException extends BloxBuilderException {

	public PropertyException(int code, Object[] args, Throwable cause) {
		super(code, args, cause);
	}
}
