/*
 * Base for dialog components that put no component of their own into the model: loadComponent
 * returns null, so loadBlox adds nothing but still sets up the event handler. Subclasses show the
 * dialog in display and report the button pressed through the fire methods.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.Button;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.Dialog;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

public abstract class DialogComponent extends HTMLComponent {
	
	protected Component loadComponent() throws Exception {
		return null;
	}
	
	public abstract void display() throws Exception;
	
	protected void fireOKEvent() throws Exception {
		// The model event is null; loadEventProperties here adds nothing. getEventHandler is only
		// set once loadBlox has run setupEventHandler.
		getEventHandler().fireEvent(null, "onOKEvent");
	}

	protected void fireCancelEvent() throws Exception {
		getEventHandler().fireEvent(null, "onCancelEvent");
	}

	protected void fireYesEvent() throws Exception {
		getEventHandler().fireEvent(null, "onYesEvent");
	}

	protected void fireNoEvent() throws Exception {
		getEventHandler().fireEvent(null, "onNoEvent");
	}

	protected void loadEventProperties(ModelEvent event, BloxBuilderEvent bloxEvent) {
	}
	
	/**
	 * Acts only when busy-on-event is enabled; each of the four standard buttons is marked when
	 * the dialog has it, and any that is missing is skipped.
	 */
	protected void setButonsForBusy(Dialog dialog) {
		if (isBusyOnEventEnabled()) {
			Button okButton = dialog.getButton("ok");
			if (okButton != null) {
				okButton.setSetBusyAfterEvent(true);
			}
			Button cancelButton = dialog.getButton("cancel");
			if (cancelButton != null) {
				cancelButton.setSetBusyAfterEvent(true);
			}
			Button yesButton = dialog.getButton("yes");
			if (yesButton != null) {
				yesButton.setSetBusyAfterEvent(true);
			}
			Button noButton = dialog.getButton("no");
			if (noButton != null) {
				noButton.setSetBusyAfterEvent(true);
			}
		}
	}
}
