// Stand-in for the analytics server API: exception for a comments collection that cannot be opened.
package com.alphablox.blox.comments;

public class CommentsBloxException extends Exception {

	public CommentsBloxException(String message) {
		super(message);
	}
}
