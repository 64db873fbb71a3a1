package com.ibm.alphablox.bloxbuilder.lib.action;

import com.alphablox.blox.ContainerBlox;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ClientLink;
import com.alphablox.blox.uimodel.core.IModelDispatcher;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.Property;
import com.ibm.alphablox.bloxbuilder.core.application.ApplicationContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;
import com.ibm.alphablox.bloxbuilder.lib.component.ButtonComponent;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a host does for the action jobs: a report holding a button, actions bound to the button's
 * events, the button clicked in its UI model or an event fired through its context.
 */
class ActionHost {

	final ApplicationContextImpl app = new ApplicationContextImpl("app");
	/**
	 * Field initializers run before the constructor body, so the report exists when add() puts the
	 * button in it.
	 */
	final ReportContextImpl report = app.addReport("r");
	final ComponentContextImpl button;

	ActionHost() throws Exception {
		button = add("button", ButtonComponent.class, new Object[] { "Label", "Go" });
	}

	static Map props(Object[] namesAndValues) {
		Map map = new LinkedHashMap();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			map.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}

	ComponentContextImpl add(String id, Class part, Object[] props) throws Exception {
		return report.addComponent(id, part.getName(), props(props));
	}

	/** Binds an action under the context to the event type; initializes it if the report is. */
	ContextImpl bind(ContextImpl ctx, String eventType, Class action, Object[] props) throws Exception {
		// The action id is the child count before adding, so ids go "0", "1", … under one context.
		ContextImpl a = ctx.addAction(ctx.getChildren().size() + "", eventType, action.getName(), props(props));
		// An action bound after the report is initialized would otherwise never be initialized.
		if (report.isInitialized()) {
			a.initialize();
		}
		return a;
	}

	/** Initializes the report the first time, then renders it. */
	String render() throws Exception {
		// The report is initialized only once, however often it is rendered.
		if (!report.isInitialized()) {
			report.initialize();
		}
		StringWriter w = new StringWriter();
		report.render(null, w, "theme");
		return w.toString();
	}

	/** The user clicks the button; returns its model's dispatcher. */
	IModelDispatcher click() throws Exception {
		// Rendering first makes sure the button's UI model exists before it is clicked.
		render();
		model(button).click("Button");
		// The dispatcher is returned so callers can read the windows the click opened.
		return model(button).getDispatcher();
	}

	/** The UI model of an HTML widget: its ContainerBlox is named after the encoded context id. */
	static BloxModel model(ComponentContextImpl ctx) throws Exception {
		return ((ContainerBlox) ctx.getBloxContext().getBlox(ctx.encodeName(ctx.getID()))).getBloxModel();
	}

	/** Fires an event of the type through the button's context, with the dispatcher given. */
	void fire(String eventType, IModelDispatcher dispatcher) throws Exception {
		if (!report.isInitialized()) {
			report.initialize();
		}
		// The button's instance is the source, as when the button itself fires.
		BloxBuilderEvent event = new BloxBuilderEvent(button.getInstance(), eventType);
		event.setDispatcher(dispatcher);
		button.fireEvent(event);
	}

	/** The code of the error firing the event gives, its cause's code after a slash if any. */
	String failure(String eventType, IModelDispatcher dispatcher) throws Exception {
		try {
			fire(eventType, dispatcher);
		} catch (BloxBuilderException e) {
			Throwable cause = e.getCause();
			// For example "-58106/-58000". A missing cause, or one of another type, gives the code
			// alone.
			return e.getCode() + (cause instanceof BloxBuilderException ? "/" + ((BloxBuilderException) cause).getCode() : "");
		}
		// "none" means firing raised no BloxBuilderException.
		return "none";
	}

	/** The value of the property (scope, name) as the button sees it, or null when there is none. */
	Object property(String scope, String name) throws Exception {
		Property p = app.getPropertyBroker().getProperty(scope, name, button);
		return p == null ? null : p.getValue();
	}

	/** The last browser window the dispatcher opened: url, target, features. */
	static String lastWindow(IModelDispatcher dispatcher) {
		List windows = dispatcher.getBrowserWindows();
		// Throws IndexOutOfBoundsException when no window was opened. Missing features print as
		// "null".
		ClientLink link = (ClientLink) windows.get(windows.size() - 1);
		return link.getURL() + " " + link.getTarget() + " " + link.getFeatures();
	}
}
