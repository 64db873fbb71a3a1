// Stand-in for the analytics server API: text field of a UI model.
package com.alphablox.blox.uimodel.core;

public class Edit extends Component {

	private String value;
	private int lines = 1;
	private int charactersPerLine;
	private boolean trackCaretPosition;
	private int caretPosition;

	public Edit(String name, String value) {
		super(name);
		this.value = value;
	}

	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public void setLines(int lines) { this.lines = lines; }
	public void setCharactersPerLine(int chars) { this.charactersPerLine = chars; }
	public void setTrackCaretPosition(boolean track) { this.trackCaretPosition = track; }
	public void setCaretPosition(int position) { this.caretPosition = position; }

	/** The user types a text. */
	public void userInput(Object value) {
		this.value = value == null ? null : value.toString();
	}

	protected String getText() {
		return value;
	}

	protected void renderAttributes(StringBuffer sb) {
		sb.append(" rows=\"").append(lines).append("\" cols=\"").append(charactersPerLine).append('"');
		if (trackCaretPosition) {
			sb.append(" caret=\"").append(caretPosition).append('"');
		}
	}
}
