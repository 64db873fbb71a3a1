// Stand-in for the analytics server API: menu item of a UI model, optionally checkable.
package com.alphablox.blox.uimodel.core;

public class MenuItem extends Component {

	private boolean checkBox;
	private boolean checked;
	private boolean separator;
	private String imageURL;
	private boolean themeBased;

	public MenuItem() {
	}

	public static MenuItem separator() {
		MenuItem item = new MenuItem();
		item.separator = true;
		return item;
	}

	public void setCheckBox(boolean checkBox) { this.checkBox = checkBox; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
	public void setImageURL(String url) { this.imageURL = url; }
	public void setThemeBasedImage(boolean themeBased) { this.themeBased = themeBased; }

	public void userClick() {
		if (checkBox) {
			checked = !checked;
		}
	}

	protected void renderAttributes(StringBuffer sb) {
		if (separator) {
			sb.append(" separator");
		}
		if (checkBox) {
			sb.append(checked ? " checked" : " unchecked");
		}
		if (imageURL != null) {
			sb.append(" src=\"").append(escape(imageURL)).append('"');
		}
		if (themeBased) {
			sb.append(" theme");
		}
	}
}
