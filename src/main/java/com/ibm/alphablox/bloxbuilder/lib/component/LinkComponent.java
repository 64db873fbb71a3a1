/*
 * Exposes a click handler bean in the blox context under the blox name plus "_Link" and makes the
 * rendered text's client link call that bean's handleClickEvent through JavaScript. initialize
 * registers the bean the link refers to, and destroy removes it before the base teardown.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.ClientLink;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.ModelException;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;

public class LinkComponent extends TextComponent {

	public void initialize(ComponentContext context) throws Exception {
		super.initialize(context);
		LinkEventHandler handler = new LinkEventHandler();
		context.getBloxContext().setAttribute(getBeanName(), handler);
	}

	/**
	 * The handler bean leaves the blox context with the component.
	 */
	public void destroy() throws Exception {
		getContext().getBloxContext().setAttribute(getBeanName(), null);
		super.destroy();
	}

	protected Component loadComponent() throws Exception {
		Component c = super.loadComponent();
		// The bean name here must match the attribute set in initialize; for a blox named "nav"
		// the link runs bloxAPI.callBean('nav_Link', 'handleClickEvent').
		c.setClientLink(new ClientLink("javascript:bloxAPI.callBean('" + getBeanName() + "', 'handleClickEvent');"));
		return c;
	}

	public String getLabel() {
		return getText();
	}

	public void setLabel(String label) throws ModelException {
		setText(label);
	}

	private String getBeanName() {
		return getBloxName() + "_Link";
	}

	// An inner class to expose the event handler to the client.
	public class LinkEventHandler {
		private LinkEventHandler() {}

		public void handleClickEvent() throws Exception {
			getEventHandler().handleClickEvent(null);
		}
	}
}
