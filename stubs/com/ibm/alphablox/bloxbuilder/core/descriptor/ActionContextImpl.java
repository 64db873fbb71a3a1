// Stand-in for the host report framework: the host's action context, bound to one event type.
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;

public class ActionContextImpl extends ContextImpl implements ActionContext {

	private String eventType;

	public ActionContextImpl(String id, String eventType, ContextImpl parent) {
		super(id, parent);
		this.eventType = eventType;
	}

	public String getEventType() {
		return eventType;
	}

	protected void initializeInstance() throws Exception {
		((Action) getInstance()).initialize(this);
	}
}
