// Stand-in for the analytics server API: whole-number spinner of a UI model.
package com.alphablox.blox.uimodel.core;

public class SpinnerButton extends Component {

	private int value;
	private int increment = 1;
	private Integer lowValue;
	private Integer highValue;

	public SpinnerButton(String name) {
		super(name);
	}

	public int getValue() { return value; }
	public void setIncrement(int increment) { this.increment = increment; }
	public void setLowValue(Integer low) { this.lowValue = low; }
	public void setHighValue(Integer high) { this.highValue = high; }

	public void setRange(Integer low, Integer high) {
		lowValue = low;
		highValue = high;
	}

	/** The value is kept within the range; a null bound is open. */
	public void setValue(int value) {
		if (lowValue != null && value < lowValue.intValue()) {
			value = lowValue.intValue();
		}
		if (highValue != null && value > highValue.intValue()) {
			value = highValue.intValue();
		}
		this.value = value;
	}

	/** The user types a number (a Number or its text). */
	public void userInput(Object value) {
		setValue(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString()));
	}

	protected String getText() {
		return String.valueOf(value);
	}

	protected void renderAttributes(StringBuffer sb) {
		sb.append(" step=\"").append(increment).append('"');
		if (lowValue != null) {
			sb.append(" min=\"").append(lowValue).append('"');
		}
		if (highValue != null) {
			sb.append(" max=\"").append(highValue).append('"');
		}
	}
}
