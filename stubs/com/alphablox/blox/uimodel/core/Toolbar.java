// Stand-in for the analytics server API: named toolbar of a UI model holding toolbar buttons.
package com.alphablox.blox.uimodel.core;

public class Toolbar extends ComponentContainer {

	public Toolbar(String name) {
		super(name);
	}
}
