// Stand-in for the analytics server API: right-click menu attached to a UI model.
package com.alphablox.blox.uimodel.core;

public class RightClickMenu {

	private Menu menu = new Menu();

	public ComponentContainer getMenu() {
		return menu;
	}
}
