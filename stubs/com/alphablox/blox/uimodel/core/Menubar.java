// Stand-in for the analytics server API: main menu bar of a UI model holding menus.
package com.alphablox.blox.uimodel.core;

public class Menubar extends ComponentContainer {

	public Menubar(String name) {
		super(name);
	}
}
