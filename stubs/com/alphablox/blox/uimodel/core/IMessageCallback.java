// Stand-in for the analytics server API: callback told which message box button was pressed.
package com.alphablox.blox.uimodel.core;

public interface IMessageCallback {

	/** Returns true to keep the box open. */
	boolean action(MessageBox box, String buttonName);
}
