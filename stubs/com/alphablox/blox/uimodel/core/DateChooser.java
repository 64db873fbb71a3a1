// Stand-in for the analytics server API: date chooser of a UI model.
package com.alphablox.blox.uimodel.core;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DateChooser extends Component {

	private CalendarAdapter calendar;
	private DateFormatAdapter format;
	private Locale locale;
	private long milliseconds;
	private int direction;

	private DateChooser(CalendarAdapter calendar, DateFormatAdapter format, Locale locale) {
		this.calendar = calendar;
		this.format = format;
		this.locale = locale;
	}

	/** Either adapter may be null: then the Gregorian calendar and a medium date format are used. */
	public static DateChooser getInstanceWithLocale(CalendarAdapter calendar, DateFormatAdapter format, Locale locale) {
		return new DateChooser(calendar, format, locale);
	}

	public long getMilliseconds() { return milliseconds; }
	public void setMilliseconds(long ms) { this.milliseconds = ms; }
	/** 2 = right to left. */
	public void setDirection(int direction) { this.direction = direction; }

	/** The user picks a date (a Date, or milliseconds as a Number). */
	public void userInput(Object value) {
		milliseconds = value instanceof Date ? ((Date) value).getTime() : ((Number) value).longValue();
	}

	protected String getText() {
		Date date = new Date(milliseconds);
		if (format != null) {
			return format.format(date);
		}
		return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
	}

	protected void renderAttributes(StringBuffer sb) {
		if (direction == 2) {
			sb.append(" dir=\"rtl\"");
		}
	}
}
