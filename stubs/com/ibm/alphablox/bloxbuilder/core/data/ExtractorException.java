// Stand-in for the host report framework: a failure of a data set extractor or filter.
package com.ibm.alphablox.bloxbuilder.core.data;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class ExtractorException extends BloxBuilderException {

	public ExtractorException(int code, Object[] args) {
		super(code, args);
	}
}
