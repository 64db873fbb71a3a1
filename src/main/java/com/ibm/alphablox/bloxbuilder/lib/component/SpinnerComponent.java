/*
 * Wraps a spinner button model component, holding its value, increment and optional bounds in
 * fields so they can be set before the button exists. loadComponent builds the button from those
 * fields, and each setter stores its field and, once the button exists, pushes the change to it
 * and calls changed(). When an event arrives, the button's current value is copied back into the
 * field and reported as the "Value" property.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.SpinnerButton;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

public class SpinnerComponent extends HTMLComponent {
	private static final int DEFAULT_INCREMENT = 1;
	private SpinnerButton spinner;
	private int    value;
	private int    increment = DEFAULT_INCREMENT;
	/**
	 * A null bound means that side of the range is left open; see setRange.
	 */
	private Integer minValue = null;
	private Integer maxValue = null;


	protected void destroyComponent() {
		if (spinner != null) {
			spinner.delete();
		}
		// Nulling the reference makes later setters only store their field instead of touching a
		// deleted button.
		spinner = null;
	}

	protected void resetAttributes() {
		super.resetAttributes();
		value = 0;
		increment = DEFAULT_INCREMENT;
		minValue = null;
		maxValue = null;
	}

	protected com.alphablox.blox.uimodel.core.Component loadComponent() throws Exception {
		spinner = new SpinnerButton("SpinnerButton");
		// The range is applied before the value, so the value is set after the bounds are in
		// place.
		setRange();
		spinner.setIncrement(increment);
		spinner.setValue(value);
		return spinner;
	}

	protected void loadEventProperties(ModelEvent anEvent, BloxBuilderEvent resultEvent) throws ModelException {
		// Goes through setValue, which also writes the value back to the spinner and marks it
		// changed.
		setValue(spinner.getValue());
		resultEvent.setProperty("Value", new Integer(value));
	}


	public int getValue() {
		return value;
	}

	public void setValue(int value) throws ModelException {
		this.value = value;
		if (spinner != null) {
			spinner.setValue(this.value);
			spinner.changed();
		}
	}

	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) throws ModelException {
		this.increment = increment;
		if (spinner != null) {
			spinner.setIncrement(this.increment);
			spinner.changed();
		}
	}


	public Integer getMinValue() {
		return minValue;
	}

	public void setMinValue(Integer minValue) throws ModelException {
		this.minValue = minValue;
		if (spinner != null) {
			setRange();
			spinner.changed();
		}
	}

	public Integer getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Integer maxValue) throws ModelException {
		this.maxValue = maxValue;
		if (spinner != null) {
			setRange();
			spinner.changed();
		}
	}

	/**
	 * Picks one of three cases. If both bounds are set, it sets them together. If the minimum is
	 * null, it clears the low end and sets the high end to maxValue, which is cleared too when
	 * that is also null. Otherwise only the maximum is null, so it clears the high end and sets
	 * the low end.
	 */
	private void setRange() throws ModelException {
		if (minValue != null && maxValue != null) {
			spinner.setRange(minValue, maxValue);
		} else if (minValue == null) {
			spinner.setLowValue(null);
			spinner.setHighValue(maxValue);
		} else {
			spinner.setHighValue(null);
			spinner.setLowValue(minValue);
		}
	}
}
