// Stand-in for the analytics server API: titled box of a UI model holding items.
package com.alphablox.blox.uimodel.core;

public class GroupBox extends ComponentContainer {

	public GroupBox(String name, String title) {
		super(name);
		setTitle(title);
	}

	protected void renderAttributes(StringBuffer sb) {
		if (getLayout() != null) {
			sb.append(" layout=\"").append(getLayout()).append('"');
		}
	}
}
