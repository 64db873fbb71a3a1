// Stand-in for the host report framework: a failure of a component.
package com.ibm.alphablox.bloxbuilder.core.component;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class ComponentException extends BloxBuilderException {

	public ComponentException(int code, Object[] args) {
		super(code, args);
	}
}
