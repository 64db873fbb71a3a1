// Stand-in for the analytics server API: an error in a query or its data.
package com.alphablox.util;

public class DataException extends Exception {

	public DataException(String message) {
		super(message);
	}
}
