// Stand-in for the analytics server API: UI model event, chart selection.
package com.alphablox.blox.uimodel.core.event;

import com.alphablox.blox.uimodel.core.Component;

public class SelectedEvent extends ModelEvent {

	public SelectedEvent(Component component) {
		super(component);
	}
}
