// Stand-in for the analytics server API: general UI model failure.
package com.alphablox.blox.uimodel.core;

public class ModelException extends Exception {

	public ModelException(String message) {
		super(message);
	}

	public ModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
