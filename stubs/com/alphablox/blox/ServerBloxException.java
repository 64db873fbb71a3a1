// Stand-in for the analytics server API: an error reported by a blox.
package com.alphablox.blox;

public class ServerBloxException extends Exception {

	public ServerBloxException(String message) {
		super(message);
	}
}
