// Stand-in for the analytics server API: base of the analyses a data view can attach (Top N, Bottom N).
package com.alphablox.blox.uimodel.tags.analysis;

import com.alphablox.blox.DataViewBlox;

import java.util.HashMap;

public abstract class AbstractAnalysis {
	private HashMap properties = new HashMap();

	/**
	 * Keeps a copy of the settings (String values keyed by name, e.g. "number") and adds this
	 * analysis to the view.
	 */
	public void attachAnalysis(DataViewBlox blox, HashMap properties) {
		this.properties = new HashMap(properties);
		blox.addAnalysis(this);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
