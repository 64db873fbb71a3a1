// Stand-in for the analytics server API: exception for a user or service that is not found.
package com.alphablox.util;

public class NotFoundException extends Exception {

	public NotFoundException(String message) {
		super(message);
	}
}
