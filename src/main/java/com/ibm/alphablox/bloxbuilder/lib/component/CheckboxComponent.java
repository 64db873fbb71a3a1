/*
 * Wraps a model CheckBox whose label, access key and checked state are stored in fields.
 * loadComponent copies them into a new checkbox, and while it exists the setters push changes to
 * it and call changed(). When an event arrives, the checkbox's own state is read back into the
 * field and reported on the builder event as the Checked property.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.CheckBox;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

/**
 * Layout component that ties Checkbox function to the visual model
 */
public class CheckboxComponent extends HTMLComponent {

	private CheckBox checkbox;
	private boolean checked;
	private String  label;
	private String accessKey;

	/**
	 * The reference is nulled even when no checkbox existed, so later setters only update the
	 * fields.
	 */
	protected void destroyComponent() {
		if (checkbox!=null) {
			checkbox.delete();
		}
		checkbox = null;
	}

	/**
	 * Clears only the label and the access key; the checked flag is left as it is.
	 */
	protected void resetAttributes() {
		super.resetAttributes();
		this.label = null;
		this.accessKey = null;
	}

	protected Component loadComponent() throws Exception {

		checkbox = new CheckBox("Checkbox",label);

		if (accessKey!=null) {
			checkbox.setAccesskey(getAccessKeyChar(accessKey));
		}
		// The stored checked flag is applied after the title and the access key.
		checkbox.setChecked(checked);

		return checkbox;
	}

	/**
	 * Assumes loadComponent has already created the checkbox. Going through setChecked also writes
	 * the value back to the checkbox and calls changed() before the Boolean is put on the event.
	 */
	protected void loadEventProperties(ModelEvent event, BloxBuilderEvent builderEvent) throws ModelException{
		setChecked(checkbox.isChecked());
		builderEvent.setProperty("Checked",new Boolean(checked));
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) throws ModelException {
		this.label = label;
		if (checkbox != null) {
			checkbox.setTitle(this.label);
			checkbox.changed();
		}
	}

	public boolean getChecked() {
		return this.checked;
	}

	public void setChecked(boolean checked) throws ModelException {
		this.checked = checked;
		if (checkbox != null) {
			checkbox.setChecked(this.checked);
			checkbox.changed();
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

		if (checkbox != null) {
			checkbox.setAccesskey(getAccessKeyChar(accessKey));
			checkbox.changed();
		}
	}
}
