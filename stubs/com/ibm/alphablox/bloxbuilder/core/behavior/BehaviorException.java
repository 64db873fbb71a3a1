// Stand-in for the host report framework: a failure of a behaviour.
package com.ibm.alphablox.bloxbuilder.core.behavior;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class BehaviorException extends BloxBuilderException {

	public BehaviorException(int code) {
		super(code);
	}

	public BehaviorException(int code, Object[] args) {
		super(code, args);
	}

	public BehaviorException(int code, Object[] args, Throwable cause) {
		super(code, args, cause);
	}
}
