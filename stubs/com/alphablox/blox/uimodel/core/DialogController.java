// Stand-in for the analytics server API: controller of a dialog's OK and Cancel buttons.
package com.alphablox.blox.uimodel.core;

public class DialogController extends Controller {

	private Dialog dialog;

	public DialogController(Dialog dialog) {
		this.dialog = dialog;
	}

	/** Standard OK handling: the dialog closes. */
	public void actionOk() {
		dialog.close();
	}

	/** Standard Cancel handling: the dialog closes. */
	public void actionCancel() {
		dialog.close();
	}
}
