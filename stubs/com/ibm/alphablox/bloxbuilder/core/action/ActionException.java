// Stand-in for the host report framework: a failure of an action.
package com.ibm.alphablox.bloxbuilder.core.action;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;

public class ActionException extends BloxBuilderException {

	public ActionException(int code) {
		super(code);
	}

	public ActionException(int code, Object[] args) {
		super(code, args);
	}

	public ActionException(int code, Object[] args, Throwable cause) {
		super(code, args, cause);
	}

	public ActionException(Throwable cause) {
		super(cause);
	}
}
