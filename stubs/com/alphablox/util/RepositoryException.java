// Stand-in for the analytics server API: exception for a failed write to the user repository.
package com.alphablox.util;

public class RepositoryException extends Exception {

	public RepositoryException(String message) {
		super(message);
	}
}
