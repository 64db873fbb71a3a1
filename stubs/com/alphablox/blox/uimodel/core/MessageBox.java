// Stand-in for the analytics server API: message box dialog with OK, OK/Cancel, Yes/No or Yes/No/Cancel buttons.
package com.alphablox.blox.uimodel.core;

public class MessageBox extends Dialog {

	private static final String[][] BUTTONS = {
		{ "ok" }, { "ok", "cancel" }, { "yes", "no" }, { "yes", "no", "cancel" }
	};
	private static final String[][] LABELS = {
		{ "OK" }, { "OK", "Cancel" }, { "Yes", "No" }, { "Yes", "No", "Cancel" }
	};

	private IMessageCallback callback;

	private MessageBox(String title, String message, int type, IMessageCallback callback) {
		setName("messageBox");
		setTitle(title);
		this.callback = callback;
		add(new Static("message", message));
		for (int i = 0; i < BUTTONS[type].length; i++) {
			add(new Button(BUTTONS[type][i], LABELS[type][i]));
		}
	}

	/**
	 * Shows a message box at once; type 0 = OK, 1 = OK/Cancel, 2 = Yes/No, 3 = Yes/No/Cancel.
	 */
	public static MessageBox message(IModelDispatcher dispatcher, String title, String message, int type, IMessageCallback callback) {
		MessageBox box = new MessageBox(title, message, type, callback);
		dispatcher.showDialog(box);
		return box;
	}

	/** The callback hears the button's name; the box closes unless it returns true. */
	public void press(String buttonName) throws Exception {
		if (getButton(buttonName) == null || !isOpen()) {
			throw new IllegalStateException("No button " + buttonName + " on an open message box");
		}
		if (callback == null || !callback.action(this, buttonName)) {
			close();
		}
	}
}
