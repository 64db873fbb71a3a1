// Stand-in for the analytics server API: radio button of a UI model; buttons of one group exclude each other in the browser.
package com.alphablox.blox.uimodel.core;

public class RadioButton extends Component {

	private String groupName;
	private boolean checked;

	public RadioButton(String name, String title, String groupName) {
		super(name);
		setTitle(title);
		this.groupName = groupName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	protected void renderAttributes(StringBuffer sb) {
		sb.append(" group=\"").append(escape(String.valueOf(groupName))).append('"');
		if (checked) {
			sb.append(" checked");
		}
	}
}
