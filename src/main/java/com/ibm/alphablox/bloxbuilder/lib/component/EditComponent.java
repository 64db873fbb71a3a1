/*
 * Shows a text field with a set number of lines and characters per line. The text and sizes are
 * kept in fields and passed straight to the live Edit when one exists. On an event the text is
 * first read back from the field, so getText and the Text property both hold what the user typed.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.Edit;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

/**
 * HTML Component which displays a text edit field.
 */
public class EditComponent extends HTMLComponent {
	
	private static final int DEFAULT_LINES = 1;
	private static final int DEFAULT_CHARS_PER_LINE = 26;
	
	private Edit editBox;
	private String value;
	private int lines = DEFAULT_LINES;
	private int charsPerLine = DEFAULT_CHARS_PER_LINE;
	
	protected void destroyComponent() {
		if (editBox != null) {
			editBox.delete();
		}
		editBox = null;
	}
	
	protected void resetAttributes() {
		super.resetAttributes();
		value = null;
		lines = DEFAULT_LINES;
		charsPerLine = DEFAULT_CHARS_PER_LINE;
	}
	
	protected Component loadComponent() throws Exception {
		// Built from the stored fields, so text and sizes set before loading are applied here.
		editBox = new Edit("Edit", value);
		editBox.setLines(lines);
		editBox.setCharactersPerLine(charsPerLine);
		return editBox;
	}
	
	protected void loadEventProperties(ModelEvent event, BloxBuilderEvent bloxEvent) throws ModelException {
		// Going through setText also writes the value back into the box and marks it changed.
		setText(editBox.getValue());
		bloxEvent.setProperty("Text", new String(value));
	}
	
	public String getText() {
		return value;
	}
	
	/**
	 * Before loadComponent has run there is no box, so the value is only stored and used when the
	 * box is built.
	 */
	public void setText(String value) throws ModelException {
		this.value = value;
		if (editBox != null) {
			editBox.setValue(this.value);
			editBox.changed();
		}
	}
	
	public int getLines() {
		return lines;
	}
	
	public void setLines(int lines) throws ModelException {
		this.lines = lines;
		if (editBox != null) {
			editBox.setLines(this.lines);
			editBox.changed();
		}
	}
	
	public int getCharactersPerLine() {
		return charsPerLine;
	}
	
	public void setCharactersPerLine(int charsPerLine) throws ModelException {
		this.charsPerLine = charsPerLine;
		if (editBox != null) {
			editBox.setCharactersPerLine(this.charsPerLine);
			editBox.changed();
		}
	}

}
