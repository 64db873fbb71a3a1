// Stand-in for the analytics server API: UI model event, selection changed in a list, tree or grid.
package com.alphablox.blox.uimodel.core.event;

import com.alphablox.blox.uimodel.core.Component;

public class SelectionChangedEvent extends ModelEvent {

	private Integer[] selection;

	public SelectionChangedEvent(Component component, Integer[] selection) {
		super(component);
		this.selection = selection;
	}

	/** The selected indexes, or null. */
	public Integer[] getSelection() {
		return selection;
	}
}
