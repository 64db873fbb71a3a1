// Stand-in for the analytics server API: a DataBlox used without a working connection.
package com.alphablox.blox;

public class DataBloxBadConnectionException extends ServerBloxException {

	public DataBloxBadConnectionException(String message) {
		super(message);
	}
}
