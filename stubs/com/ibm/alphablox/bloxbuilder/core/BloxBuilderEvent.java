// Stand-in for the host report framework: an event a component fires through its context.
package com.ibm.alphablox.bloxbuilder.core;

import java.util.HashMap;
import java.util.Map;

import com.alphablox.blox.uimodel.core.IModelDispatcher;

public class BloxBuilderEvent {

	private Object source;
	private String eventType;
	private Map properties = new HashMap();
	private Context context;
	private IModelDispatcher dispatcher;

	public BloxBuilderEvent(Object source, String eventType) {
		this.source = source;
		this.eventType = eventType;
	}

	public Object getSource() {
		return source;
	}

	public String getEventType() {
		return eventType;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/** The context the event was first fired through. */
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public IModelDispatcher getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(IModelDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public String toString() {
		return eventType + properties;
	}
}
