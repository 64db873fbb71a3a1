// Stand-in for the analytics server API: an error in multidimensional data.
package com.alphablox.blox;

public class MDBDataException extends ServerBloxException {

	public MDBDataException(String message) {
		super(message);
	}
}
