// Stand-in for the analytics server API: a change on a component that is in no model yet.
package com.alphablox.blox.uimodel.core;

public class NoChangeRegistryException extends ModelException {

	public NoChangeRegistryException(String message) {
		super(message);
	}
}
