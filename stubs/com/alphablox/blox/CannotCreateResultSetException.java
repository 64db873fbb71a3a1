// Stand-in for the analytics server API: a DataBlox that has no result set.
package com.alphablox.blox;

public class CannotCreateResultSetException extends ServerBloxException {

	public CannotCreateResultSetException(String message) {
		super(message);
	}
}
