// Stand-in for the analytics server API: empty filler of a UI model.
package com.alphablox.blox.uimodel.core;

public class Spacer extends Component {

	public Spacer() {
	}

	public Spacer(int height, int width) {
		setHeight(height);
		setWidth(width);
	}
}
