// Stand-in for the host report framework: the button sets of a message box.
package com.ibm.alphablox.bloxbuilder.common.datatype;

public class DialogButtons {
	public static final DialogButtons OK = new DialogButtons("OK");
	public static final DialogButtons OKCANCEL = new DialogButtons("OKCANCEL");
	public static final DialogButtons YESNO = new DialogButtons("YESNO");
	public static final DialogButtons YESNOCANCEL = new DialogButtons("YESNOCANCEL");

	private String name;

	private DialogButtons(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
