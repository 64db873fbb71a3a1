// Stand-in for the analytics server API: text label of a UI model.
package com.alphablox.blox.uimodel.core;

public class Static extends Component {

	public Static() {
	}

	public Static(String name, String text) {
		super(name);
		setTitle(text);
	}
}
