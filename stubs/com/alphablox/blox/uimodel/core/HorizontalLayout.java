// Stand-in for the analytics server API: layout of a container's items in one row.
package com.alphablox.blox.uimodel.core;

public class HorizontalLayout {

	public String toString() {
		return "horizontal";
	}
}
