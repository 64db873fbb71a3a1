// Stand-in for the analytics server API: menu of a UI model holding menu items.
package com.alphablox.blox.uimodel.core;

public class Menu extends ComponentContainer {

	public Menu() {
	}
}
