// Stand-in for the host report framework: the calendar systems a date selector can show.
package com.ibm.alphablox.bloxbuilder.common.datatype;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

import java.util.Locale;

public class CalendarType {
	public static final CalendarType DEFAULT = new CalendarType("DEFAULT", null);
	public static final CalendarType GREGORIAN = new CalendarType("GREGORIAN", "gregorian");
	public static final CalendarType BUDDHIST = new CalendarType("BUDDHIST", "buddhist");
	public static final CalendarType JAPANESE = new CalendarType("JAPANESE", "japanese");
	public static final CalendarType HEBREW = new CalendarType("HEBREW", "hebrew");
	public static final CalendarType ISLAMIC = new CalendarType("ISLAMIC", "islamic");

	private String name;
	private String calendar;

	private CalendarType(String name, String calendar) {
		this.name = name;
		this.calendar = calendar;
	}

	/** An ICU Calendar of this system for the locale; DEFAULT gives the locale's own. */
	public Calendar createCalendar(Locale locale) {
		ULocale ulocale = ULocale.forLocale(locale);
		if (calendar != null) {
			ulocale = ulocale.setKeywordValue("calendar", calendar);
		}
		return Calendar.getInstance(ulocale);
	}

	public String toString() {
		return name;
	}
}
