// Stand-in for the analytics server API: base of the layouts a data view can attach.
package com.alphablox.blox.uimodel.tags.layout;

import com.alphablox.blox.DataViewBlox;

import java.util.HashMap;

public abstract class AbstractLayout {
	private HashMap properties = new HashMap();

	/**
	 * Keeps a copy of the settings (keyed by name, e.g. "name", "position") and adds this layout
	 * to the view; the view lists it when it renders.
	 */
	public void attachLayout(DataViewBlox blox, HashMap properties) {
		this.properties = new HashMap(properties);
		blox.addLayout(this);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
