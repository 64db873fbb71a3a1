// Stand-in for the analytics server API: toolbar button of a UI model.
package com.alphablox.blox.uimodel.core;

public class ToolbarButton extends Component {

	private String imageURL;
	private boolean themeBased;

	public ToolbarButton() {
	}

	public void setImageURL(String url) { this.imageURL = url; }
	public void setThemeBasedImage(boolean themeBased) { this.themeBased = themeBased; }

	protected void renderAttributes(StringBuffer sb) {
		if (imageURL != null) {
			sb.append(" src=\"").append(escape(imageURL)).append('"');
		}
		if (themeBased) {
			sb.append(" theme");
		}
	}
}
