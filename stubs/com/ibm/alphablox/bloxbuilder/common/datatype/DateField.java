// Stand-in for the host report framework: the fields of a date, with java.util.Calendar arithmetic.
package com.ibm.alphablox.bloxbuilder.common.datatype;

import java.util.Calendar;

/**
 * Each field is a java.util.Calendar field; QUARTER counts in steps of three months.
 */
public class DateField {
	private static final long HOUR_MS = 3600000L;

	public static final DateField YEAR = new DateField("YEAR", Calendar.YEAR, 12, 0);
	public static final DateField QUARTER = new DateField("QUARTER", Calendar.MONTH, 3, 0);
	public static final DateField MONTH = new DateField("MONTH", Calendar.MONTH, 1, 0);
	public static final DateField WEEK_OF_YEAR = new DateField("WEEK_OF_YEAR", Calendar.WEEK_OF_YEAR, 0, 7 * 24 * HOUR_MS);
	public static final DateField DATE = new DateField("DATE", Calendar.DATE, 0, 24 * HOUR_MS);
	public static final DateField DAY_OF_WEEK = new DateField("DAY_OF_WEEK", Calendar.DAY_OF_WEEK, 0, 24 * HOUR_MS);
	public static final DateField AM_PM = new DateField("AM_PM", Calendar.AM_PM, 0, 12 * HOUR_MS);
	public static final DateField HOUR = new DateField("HOUR", Calendar.HOUR, 0, HOUR_MS);
	public static final DateField HOUR_OF_DAY = new DateField("HOUR_OF_DAY", Calendar.HOUR_OF_DAY, 0, HOUR_MS);
	public static final DateField MINUTE = new DateField("MINUTE", Calendar.MINUTE, 0, 60000L);
	public static final DateField SECOND = new DateField("SECOND", Calendar.SECOND, 0, 1000L);

	private String name;
	private int field;
	/** months per unit, or 0 for a field of fixed length */
	private int months;
	/** milliseconds per unit of a field of fixed length */
	private long millis;

	private DateField(String name, int field, int months, long millis) {
		this.name = name;
		this.field = field;
		this.months = months;
		this.millis = millis;
	}

	/** The java.util.Calendar field constant (Calendar.MONTH for QUARTER). */
	public int getFieldValue() {
		return field;
	}

	/** Calendar.get of the field; QUARTER gives 1 to 4, AM_PM 0 (AM) or 1 (PM). */
	public int getCalendarValue(Calendar calendar) {
		if (this == QUARTER) return calendar.get(Calendar.MONTH) / 3 + 1;
		return calendar.get(field);
	}

	/** Adds amount units of this field to calendar. */
	public void add(Calendar calendar, int amount) {
		calendar.add(field, (this == QUARTER) ? amount * 3 : amount);
	}

	/**
	 * The whole units of this field from c1 to c2: positive when c2 is later, negative when c1 is
	 * later. Fixed-length units are counted in local time, so a daylight-saving change does not
	 * shorten a day.
	 */
	public long getDifference(Calendar c1, Calendar c2) {
		if (months == 0) {
			return (localMillis(c2) - localMillis(c1)) / millis;
		}
		long total = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12L
			+ c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
		Calendar moved = (Calendar)c1.clone();
		moved.add(Calendar.MONTH, (int)total);
		if (total > 0 && moved.after(c2)) total--;
		else if (total < 0 && moved.before(c2)) total++;
		return total / months;
	}

	private static long localMillis(Calendar c) {
		return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
	}

	public String toString() {
		return name;
	}
}
