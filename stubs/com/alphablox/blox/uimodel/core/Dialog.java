// Stand-in for the analytics server API: dialog of a UI model, shown through a dispatcher.
package com.alphablox.blox.uimodel.core;

import com.alphablox.blox.uimodel.core.event.ClickEvent;

import java.util.Locale;

import org.w3c.dom.Element;

public class Dialog extends ComponentContainer {

	private IModelDispatcher dispatcher;
	private boolean open;

	public Dialog() {
	}

	/**
	 * Builds a dialog from an XML resource (format: see ModelResource).
	 */
	public static Dialog createFromResource(String resourceName, Locale[] locales) throws ModelException {
		Element root = ModelResource.read(resourceName, locales);
		Dialog dialog = new Dialog();
		dialog.setName(root.getAttribute("name"));
		dialog.setTitle(root.getAttribute("title"));
		ModelResource.loadChildren(root, dialog);
		return dialog;
	}

	public Edit getEdit(String name) {
		Component c = searchForComponent(name);
		return c instanceof Edit ? (Edit) c : null;
	}

	/** The button with the name ("ok", "cancel", "yes", "no"), or null. */
	public Button getButton(String name) {
		Component c = searchForComponent(name);
		return c instanceof Button ? (Button) c : null;
	}

	void show(IModelDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		open = true;
	}

	public boolean isOpen() {
		return open;
	}

	public void close() {
		open = false;
	}

	/** A dialog once shown can record changes. */
	protected boolean isRegistered() {
		return (dispatcher != null && !isDeleted()) || super.isRegistered();
	}

	/**
	 * The user presses the named button. With a DialogController, ok and cancel run actionOk and
	 * actionCancel; otherwise the click goes to the dialog's controller and, unless a handler
	 * consumes it, closes the dialog.
	 */
	public void press(String buttonName) throws Exception {
		Button button = getButton(buttonName);
		if (button == null || !open) {
			throw new IllegalStateException("No button " + buttonName + " on an open dialog");
		}
		Controller controller = getController();
		if (controller instanceof DialogController && buttonName.equals("ok")) {
			((DialogController) controller).actionOk();
		} else if (controller instanceof DialogController && buttonName.equals("cancel")) {
			((DialogController) controller).actionCancel();
		} else if (controller == null || !controller.handleEvent(new ClickEvent(button))) {
			close();
		}
	}
}
