// Stand-in for the host report framework: the host's component context.
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.alphablox.blox.BloxRequest;
import com.alphablox.blox.uimodel.BloxModel;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBloxModel;

public class ComponentContextImpl extends ContextImpl implements ComponentContext {

	private List declaredEventTypes = new ArrayList();

	public ComponentContextImpl(String id, ContextImpl parent) {
		super(id, parent);
	}

	public Component getComponent() {
		return (Component) getInstance();
	}

	/** Declares an event type of the component besides those its bound actions name. */
	public void declareEventType(String eventType) {
		if (!declaredEventTypes.contains(eventType)) {
			declaredEventTypes.add(eventType);
		}
	}

	/** The declared event types, then those of the actions bound under this context. */
	public String[] getEventTypes() {
		List types = new ArrayList(declaredEventTypes);
		for (Iterator i = getChildren().iterator(); i.hasNext(); ) {
			Object child = i.next();
			if (child instanceof ActionContextImpl) {
				String type = ((ActionContextImpl) child).getEventType();
				if (!types.contains(type)) {
					types.add(type);
				}
			}
		}
		return (String[]) types.toArray(new String[types.size()]);
	}

	protected void initializeInstance() throws Exception {
		getComponent().initialize(this);
	}

	/**
	 * Renders the component, then gives each behaviour and filter under it its render call; a
	 * component whose UI model the behaviours changed is rendered once more before it is written.
	 */
	public void render(BloxRequest request, Writer writer, String theme) throws Exception {
		StringWriter page = new StringWriter();
		getComponent().render(request, page, theme);
		for (Iterator i = new ArrayList(getChildren()).iterator(); i.hasNext(); ) {
			Object child = i.next();
			if (child instanceof BehaviorContextImpl && ((ContextImpl) child).isInitialized()) {
				((Behavior) ((ContextImpl) child).getInstance()).render(this);
			}
		}
		BloxModel model = getInstance() instanceof HasBloxModel ? ((HasBloxModel) getInstance()).getBloxModel() : null;
		if (model != null && model.isChanged()) {
			page = new StringWriter();
			getComponent().render(request, page, theme);
		}
		writer.write(page.toString());
	}
}
