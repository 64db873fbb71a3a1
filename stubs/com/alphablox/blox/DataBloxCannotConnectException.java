// Stand-in for the analytics server API: a DataBlox that cannot reach its data source.
package com.alphablox.blox;

public class DataBloxCannotConnectException extends ServerBloxException {

	public DataBloxCannotConnectException(String message) {
		super(message);
	}
}
