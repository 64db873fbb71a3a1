// Stand-in for the analytics server API: a UI model's connection to the client page.
package com.alphablox.blox.uimodel.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what it was asked to show, in order, so a caller can read it.
 */
public class IModelDispatcher {

	private List dialogs = new ArrayList();
	private List browserWindows = new ArrayList();
	private List clientCommands = new ArrayList();

	public void showDialog(Dialog dialog) {
		dialog.show(this);
		dialogs.add(dialog);
	}

	public void showBrowserWindow(ClientLink link) {
		browserWindows.add(link);
	}

	public void sendClientCommand(String command) {
		clientCommands.add(command);
	}

	/** Dialogs shown, in order (Dialog.isOpen tells which are still open). */
	public List getDialogs() {
		return dialogs;
	}

	/** ClientLinks opened. */
	public List getBrowserWindows() {
		return browserWindows;
	}

	/** Client commands sent (Strings). */
	public List getClientCommands() {
		return clientCommands;
	}
}
