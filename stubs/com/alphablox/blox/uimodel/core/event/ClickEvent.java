// Stand-in for the analytics server API: UI model event, click on a component.
package com.alphablox.blox.uimodel.core.event;

import com.alphablox.blox.uimodel.core.Component;

public class ClickEvent extends ModelEvent {

	public ClickEvent(Component component) {
		super(component);
	}
}
