// Stand-in for the analytics server API: image of a UI model.
package com.alphablox.blox.uimodel.core;

public class Image extends Component {

	private String imageURL;
	private boolean themeBased;

	/** The argument is a name, or a theme image path used as both name and URL. */
	public Image(String name) {
		super(name);
		this.imageURL = name;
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
