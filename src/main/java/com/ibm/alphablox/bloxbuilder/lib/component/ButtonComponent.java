/*
 * Wraps a model Button whose label and access key are kept in fields. loadComponent applies them
 * when it creates the button, and while the button exists the setters push changes to it and call
 * changed().
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.Button;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

/**
 * Layout component that ties Button function to the visual model
 */
public class ButtonComponent extends HTMLComponent {

	private Button button;
	private String buttonLabel;
	private String accessKey;

	/**
	 * The reference is nulled even when no button existed, so later setters only update the
	 * fields.
	 */
	protected void destroyComponent() {
		if (button!=null) {
			button.delete();
		}
		button = null;
	}

	protected void resetAttributes() {
		super.resetAttributes();
		this.buttonLabel = null;
		this.accessKey = null;
	}

	protected Component loadComponent() throws Exception {
		// The stored label becomes the button's title, and a null label is passed through as it
		// is.
		button = new Button("Button",buttonLabel);

		// When no access key is stored, none is set on the button.
		if (accessKey!=null) {
			button.setAccesskey(getAccessKeyChar(accessKey));
		}

		return button;
	}

	protected void loadEventProperties(ModelEvent event, BloxBuilderEvent builderEvent) {
	}

	public String getLabel() {
		return this.buttonLabel;
	}

	public void setLabel(String label) throws ModelException {
		this.buttonLabel = label;

		if (button!=null) {
			button.setTitle(buttonLabel);
			button.changed();
		}
	}
	
	/**
	 * @return Returns the accessKey.
	 */
	public String getAccessKey() {
		return accessKey;
	}
	
	/**
	 * @param accessKey The accessKey to set.
	 * @throws ModelException 
	 */
	public void setAccessKey(String accessKey) throws ModelException {
		this.accessKey = accessKey;
		
		// Here the key is converted and sent even when it is null, because only the button's
		// existence is checked.
		if (button!=null) {
			button.setAccesskey(getAccessKeyChar(accessKey));
			button.changed();
		}
	}
}
