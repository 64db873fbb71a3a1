// Stand-in for the analytics server API: check box of a UI model.
package com.alphablox.blox.uimodel.core;

public class CheckBox extends Component {

	private boolean checked;

	public CheckBox(String name, String title) {
		super(name);
		setTitle(title);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** The user ticks or clears the box (a Boolean). */
	public void userInput(Object value) {
		checked = ((Boolean) value).booleanValue();
	}

	protected void renderAttributes(StringBuffer sb) {
		if (checked) {
			sb.append(" checked");
		}
	}
}
