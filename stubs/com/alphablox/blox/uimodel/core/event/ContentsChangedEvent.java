// Stand-in for the analytics server API: UI model event, value edited by the user.
package com.alphablox.blox.uimodel.core.event;

import com.alphablox.blox.uimodel.core.Component;

public class ContentsChangedEvent extends ModelEvent {

	public ContentsChangedEvent(Component component) {
		super(component);
	}
}
