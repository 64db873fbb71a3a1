// Stand-in for the host report framework: the exception for a bad column or row of a data set.
package com.ibm.alphablox.bloxbuilder.core.data;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class DataSetException extends BloxBuilderException {
	public DataSetException(int code, Object[] args) {
		super(code, args);
	}
}
