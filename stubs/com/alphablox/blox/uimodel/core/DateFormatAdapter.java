// Stand-in for the analytics server API: wraps the date format (ICU or java.text) a DateChooser shows its date with.
package com.alphablox.blox.uimodel.core;

import java.text.Format;
import java.util.Date;

public class DateFormatAdapter {

	private Object format;

	public DateFormatAdapter(Object format) {
		this.format = format;
	}

	public String format(Date date) {
		return ((Format) format).format(date);
	}
}
