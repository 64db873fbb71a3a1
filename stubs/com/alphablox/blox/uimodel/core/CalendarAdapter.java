// Stand-in for the analytics server API: wraps the calendar a DateChooser uses.
package com.alphablox.blox.uimodel.core;

public class CalendarAdapter {

	private Object calendar;

	public CalendarAdapter(Object calendar) {
		this.calendar = calendar;
	}
}
