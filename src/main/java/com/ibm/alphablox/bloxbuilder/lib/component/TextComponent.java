/*
 * Wraps a static text model component that shows the stored text and can carry an access key. Text
 * and key are kept in fields so they can be set before the component is loaded. Once the component
 * is loaded, the setters update it directly and call changed().
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.Static;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

public class TextComponent extends HTMLComponent {
	private Static textComponent;
	private String text = "";
	/**
	 * Null means no access key is set when the component is loaded.
	 */
	private String accessKey;

	protected void destroyComponent() {
		if (textComponent != null) {
			textComponent.delete();
		}
		textComponent = null;
	}

	protected void resetAttributes() {
		super.resetAttributes();
		text = "";
		accessKey = null;
	}

	/**
	 * Only the first character of the access key is used.
	 */
	protected com.alphablox.blox.uimodel.core.Component loadComponent() throws Exception {
		textComponent = new Static("Text", text);
		if (accessKey != null) textComponent.setAccesskey(getAccessKeyChar(accessKey));
		return textComponent;
	}

	/**
	 * Static text raises no values, so nothing is added to the result event.
	 */
	protected void loadEventProperties(ModelEvent anEvent, BloxBuilderEvent resultEvent) {
		// do nothing
	}


	public String getText() {
		return text;
	}

	public void setText(String text) throws ModelException {
		this.text = text;
		if (textComponent != null) {
			// The text is written to the Static's title, which is the same slot the constructor
			// filled.
			textComponent.setTitle(this.text);
			textComponent.changed();
		}
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String key) throws ModelException {
		this.accessKey = key;
		if (textComponent != null) {
			textComponent.setAccesskey(getAccessKeyChar(key));
			textComponent.changed();
		}
	}
}
