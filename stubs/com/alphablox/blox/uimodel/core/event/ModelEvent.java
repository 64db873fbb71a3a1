// Stand-in for the analytics server API: base of UI model events.
package com.alphablox.blox.uimodel.core.event;

import com.alphablox.blox.uimodel.core.Component;

public class ModelEvent {

	private Component component;

	public ModelEvent(Component component) {
		this.component = component;
	}

	public Component getComponent() {
		return component;
	}
}
