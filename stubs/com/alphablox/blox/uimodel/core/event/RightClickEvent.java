// Stand-in for the analytics server API: UI model event, right-click on a component.
package com.alphablox.blox.uimodel.core.event;

import com.alphablox.blox.uimodel.core.Component;

public class RightClickEvent extends ModelEvent {

	public RightClickEvent(Component component) {
		super(component);
	}
}
