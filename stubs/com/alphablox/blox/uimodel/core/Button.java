// Stand-in for the analytics server API: push button of a UI model.
package com.alphablox.blox.uimodel.core;

public class Button extends Component {

	public Button(String name, String title) {
		super(name);
		setTitle(title);
	}
}
