// Stand-in for the host report framework: the exception for a value a data type cannot handle.
package com.ibm.alphablox.bloxbuilder.common.datatype;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class DataTypeException extends BloxBuilderException {
	public DataTypeException(int code, Object[] args) {
		super(code, args);
	}
}
