// Stand-in for the analytics server API: the marker for a missing cell value.
package com.alphablox.server.data.utils;

public class MissingValue {
	public MissingValue() {
	}

	public String toString() {
		return "Missing";
	}
}
