/*
 * Shows a message box with the configured title, message and button set through the current
 * dispatcher, then turns the button the user picks into an OK, yes, no or cancel event. display
 * creates the box with a MessageCallback, and the callback fires the event and then closes and
 * deletes the box, as destroyComponent also does.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.IMessageCallback;
import com.alphablox.blox.uimodel.core.IModelDispatcher;
import com.alphablox.blox.uimodel.core.MessageBox;
import com.ibm.alphablox.bloxbuilder.common.datatype.DialogButtons;

/**
 * Callback based dialog
 */
public class MessageBoxComponent extends DialogComponent {
	
	private final DialogButtons DEFAULT_BUTTONS = DialogButtons.OK;
	private String title;
	private String message;
	private DialogButtons buttons = DEFAULT_BUTTONS;
	
	// Private attributes
	private MessageBox messageBox;
	
	/**
	 * Override to kill the message box when this is destroyed
	 */
	public void destroyComponent() throws Exception {
		destroyMessageBox();
	}
	
	/**
	 * Reset dialog attributes to defaults
	 */
	protected void resetAttributes() {
		title = null;
		message = null;
		buttons = DEFAULT_BUTTONS;
	}
	
	protected ComponentContainer loadVisualComponents() {
		return null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public DialogButtons getButtons() {
		return buttons;
	}

	public void setButtons(DialogButtons buttons) {
		this.buttons = buttons;
	}

	public void display() throws Exception {
		IModelDispatcher dispatcher = getDispatcher();
		// With no dispatcher nothing is shown and any earlier messageBox reference is left as it
		// was.
		if (dispatcher == null) {
			// Can't run the dialog because you don't have a live dispatcher
			return;
		}
		String usedTitle = title;
		String usedMessage = message;
		// A null title or message is shown as an empty string rather than passed on as null.
		if (usedTitle == null) usedTitle = "";
		if (usedMessage == null) usedMessage = "";

		messageBox = MessageBox.message(dispatcher, usedTitle, usedMessage, getMessageDialogType(), new MessageCallback());
		setButonsForBusy(messageBox);
	}
	
	private int getMessageDialogType() {
		// Maps the button set to the type code passed to MessageBox.message; OK and any unlisted
		// value give 0.
		if (buttons == DialogButtons.OKCANCEL) {
			return 1;
		} else if (buttons == DialogButtons.YESNO) {
			return 2;
		} else if (buttons == DialogButtons.YESNOCANCEL) {
			return 3;
		} else {
			return 0;
		}
	}
	
	private void destroyMessageBox() {
		if (messageBox != null) {
			messageBox.close();
			messageBox.delete();
		}
		messageBox = null;
	}
	
	private class MessageCallback implements IMessageCallback {
		public boolean action(MessageBox box, String name) {
			try {
				if (name.equals("ok")) {
					fireOKEvent();
				} else if (name.equals("yes")) {
					fireYesEvent();
				} else if (name.equals("no")) {
					fireNoEvent();
				} else {
					// Any name other than ok, yes or no, including an unexpected one, is treated
					// as cancel.
					fireCancelEvent();
				}
			} catch (Exception e) {
				// Ignore
			}
			// Runs even when firing the event threw, because that exception is swallowed above.
			destroyMessageBox();
			return false;
		}
	}
	
}
