/*
 * Shows an image whose URL is either used as given with theming on, or resolved by its URLType
 * against the context. The URL and its type are stored and applied through applyImageURL when the
 * image is built, and again whenever either is changed on a live image.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.Image;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.common.datatype.DataTypeException;
import com.ibm.alphablox.bloxbuilder.common.datatype.URLType;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

/**
 * HTML Component which displays an image.
 */
public class ImageComponent extends HTMLComponent {

	private Image image;

	private String imageURL;
	/**
	 * Defaults to ABSOLUTE, and resetAttributes restores that.
	 */
	private URLType imageURLType = URLType.ABSOLUTE;

	protected void destroyComponent() {
		if (image != null) {
			image.delete();
		}
		image = null;
	}

	protected void resetAttributes() {
		super.resetAttributes();
		imageURL = null;
		imageURLType = URLType.ABSOLUTE;
	}

	protected Component loadComponent() throws Exception {
		image = new Image("Image");
		// The stored URL and type are applied at build time, so values set before loading take
		// effect here.
		applyImageURL();
		return image;
	}
	
	protected void loadEventProperties(ModelEvent modelEvent, BloxBuilderEvent bloxEvent) {
		// No event properties
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) throws DataTypeException, ModelException {
		this.imageURL = imageURL;
		if (image != null) {
			applyImageURL();
			image.changed();
		}
	}

	public URLType getImageURLType() {
		return imageURLType;
	}

	public void setImageURLType(URLType type) throws DataTypeException, ModelException {
		this.imageURLType = type;
		if (image != null) {
			applyImageURL();
			image.changed();
		}
	}

	private void applyImageURL() throws DataTypeException {
		// The THEME type passes the raw URL with theming on; any other type first turns the URL
		// into its final form through resolveURL with the context.
		if (imageURLType == URLType.THEME) {
			image.setThemeBasedImage(true);
			image.setImageURL(imageURL);
		} else {
			image.setThemeBasedImage(false);
			image.setImageURL(imageURLType.resolveURL(imageURL, getContext()));
		}
	}
	
	
}
