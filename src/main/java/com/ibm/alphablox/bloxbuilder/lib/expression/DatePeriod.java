package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.common.datatype.BeginEnd;
import com.ibm.alphablox.bloxbuilder.common.datatype.DateField;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Calendar;

/**
 * Expression which converts the input Calendar date to the beginning or ending
 * date (time) of the specified date field calendar period. For example, use this
 * to convert a Calendar date to the end of the month date (time) for a month date
 * field.
 *
 * It is assumed that the input date is accurate to the nearest millisecond. Days of
 * the week uses the the FIRST_DAY_OF_WEEK to get the beginning day of the week.
 *
 * For the beginning of the week (date time), this goes to the FIRST_DAY_OF_WEEK with
 * the time of 00:00:00 (midnight). For the end of the week, this goes to the day after
 * the ending FIRST_DAY_OF_WEEK with the time of 00:00:00 (midnight) minus 1 millisecond.
 *
 * For all other date fields, this expression converts the input date to the start of
 * the date field period by setting all relevant lower fields to zero. For the beginning
 * of a date field period, this goes to the first day of that period and midnight (00:00).
 * For the end of a date field period, this goes to the first day of the next period and
 * midnight (00:00) minus 1 millisecond.
 *
 * This expression only supports converting dates for the Year, Quarter, Month, Date,
 * Day of Week, AM/PM, Hour, Hour of day, Minute, or Second field, and throws an
 * IllegalArgumentException for any other Date Field.
 */
public class DatePeriod implements Expression
{
    // Expression context items
    private ExpressionContext context; 

    // Bean properties
    private DateField dateField;
    /**
     * When beginEnd is unset (null), setCalendar takes the BEGIN path because only END is checked.
     */
    private BeginEnd beginEnd;

    /**
     * Initialize the expression implementation class by extracting relevant
     * items from the expression context - for example: the expression locale,
     * time zone, and username. How the items from the context are used is up
     * to each expression implementation class.
     *
     * @param context The expression context
     */
    public void initialize(ExpressionContext context)
    {
        // The context is kept rather than only its locale, because the week handling reads the
        // locale at evaluation time.
        this.context = context;
    }

    /**
     * Clean up any acquired resources at the end of normal expression
     * invocation.
     */
    public void destroy()
    {
        this.dateField = null;
        this.beginEnd = null;
        this.context = null;
    }

    /**
     * Get the date field to use for determining the period of the date
     *
     * @return The date field
     */
    public DateField getField()
    {
        return this.dateField;
    }

    /**
     * Set the date field to use for determining the period of the date
     *
     * @param dateField The date field (Year, Month, Hour, etc)
     *
     * @throws IllegalArgumentException The input dateField is
     *  not one of Year, Quarter, Month, Date, Day of Week, AM/PM,
     *  Hour, Hour of day, Minute, or Second
     */
    public void setField(DateField dateField)
    {
        // Unsupported fields fail here, when the field is set, rather than during evaluation.
        if (!this.isFieldValid(dateField))
            throw new IllegalArgumentException();

        this.dateField = dateField;
    }

    /**
     * Get the beginning date or ending date to get for the period. For example,
     * specify the END setting to get the end of the month date for a specified
     * date (value) and single month date field.
     *
     * @return Whether the beginning or ending date (time) for the period is returned
     */
    public BeginEnd getBeginEnd()
    {
        return this.beginEnd;
    }

    /**
     * Set the beginning date or ending date to get for the period. For example,
     * specify the END setting to get the end of the month date for a specified
     * date (value) and Date Field.
     *
     * @param beginEnd Specify BEGIN to get the beginning date (time) for the
     *  specified dateField; format this date field using the DateFormat
     *  expression. Specify END to get the last date (time) for the date field
     *  (for example, 9/30/2006 23:59:59 for Month or 9/15/2006 20:59:59 for Hour
     *  for date 9/15/2006 20:50:18).
     */
    public void setBeginEnd(BeginEnd beginEnd)
    {
        this.beginEnd = beginEnd;
    }

    /**
     * Evaluate the current expression instance.
     *
     * @param data The input data
     *
     * @return The expression results
     */
    public Object evaluate(Object data)
    {
        // If any items are not set properly, return null
        if (data == null || this.dateField == null)
            return null;

        // Get the input date to find the period of
        Calendar date = (Calendar)data;
        // The work is done on a clone, so the caller's Calendar is never changed.
        Calendar returnDate = (Calendar)date.clone();

        // If AM_PM, return the START/END date time of the AM or PM half of the day
        // (for example, 3/4/2009 12:00:00 PM for BEGIN of 3/4/2009 08:07:28 PM or
        // 3/4/2009 11:59:59 AM for END of 3/4/2009 09:07:28 AM).
        if (this.dateField == DateField.AM_PM)
        {
            // This converts the date time to 00:00 for the beginning of the day and returns
            // for END the date time for the end of the day
            setCalendar(returnDate, DateField.DATE, this.beginEnd);
            // Get the input calendar value (0 = AM, 1 = PM)
            int value = this.dateField.getCalendarValue(date);
            // Adjust the beginning/ending time based on whether AM or PM
            if (value == Calendar.AM && this.beginEnd == BeginEnd.END)
                returnDate.add(Calendar.HOUR_OF_DAY, -12); // 11 am
            else if (value == Calendar.PM && this.beginEnd != BeginEnd.END)
                returnDate.add(Calendar.HOUR_OF_DAY, 12); // 12 pm
        }
        // If DAY_OF_WEEK (set to Week), use the specified beginning date of the week
        // (for example, Sunday) to determine the beginning of the week ... this will not return
        // a day greater than the input day.
        else if (this.dateField == DateField.DAY_OF_WEEK)
        {
            // Construct the return date for the FIRST_DAY_OF_WEEK
            returnDate = Calendar.getInstance(date.getTimeZone(), this.context.getLocale());
            // A new Calendar is built for the context locale so that getFirstDayOfWeek follows
            // that locale instead of the input's; the time zone and instant are copied from the
            // input.
            returnDate.setTime(date.getTime());
            // This converts the date time to 00:00:00 (midnight)
            // For END, returns one day later (next first day of week) with 00:00:00 time minus 1 millisecond
            setCalendar(returnDate, DateField.DATE, this.beginEnd);
            // Set the date to the first day of the week (e.g., Sunday if DAY_OF_WEEK)
            returnDate.set(Calendar.DAY_OF_WEEK, returnDate.getFirstDayOfWeek());
            // For END, add six more days to get to the last day, the end of the week (e.g., Saturday)
            if (this.beginEnd == BeginEnd.END)
                returnDate.add(Calendar.DAY_OF_MONTH,6);
        }
        else if (this.dateField == DateField.QUARTER)
        {
            // First get the quarter number for input month - 1, 2, 3 or 4
            int quarter = this.dateField.getCalendarValue(date);

            // Next alter the date such that the Year is as needed (first day, first month unless END), 
            // time is 00:00:00, and millisecond is 0 (for END, next year)
            setCalendar(returnDate, DateField.YEAR, this.beginEnd);

            // Move date to correct month given quarter (e.g., July for Q3 and BEGIN)
            // For 3rd quarter, add -3 so for end-of-period go to September (e.g., 10/1/2008 minus 1 ms for 08-10 pd end)
            int num = 0;
            // Quarters span 3 months. For Q2 END, the year setup lands on the last millisecond of
            // the year, and -(4-2)*3 = -6 moves it back to the end of June. For Q2 BEGIN, the date
            // starts at January 1 and +3 moves it to April 1.
            if (this.beginEnd == BeginEnd.END)
               num = -((4 - quarter) * 3); // add -3 for Q3 to move back 3 months for END
            else
               num = (quarter - 1) * 3; // add +6 for Q3 to move forward 6 months for BEGIN
            // The month shift is applied after the year setup, so the day is already 1 or the last
            // millisecond and the move cannot overflow a short month.
            returnDate.add(Calendar.MONTH, num);
        }
        else
        {
            // Otherwise use the date field to determine the beginning/ending date of the range (period)
            // For BEGIN: converts the date (time) to the beginning of the period for the date field
            // For END: converts the date to the ending of the period for the date field
            setCalendar(returnDate, this.dateField, this.beginEnd);
        }

        // Return the calculated date
        return returnDate;
    }
    
    /**
     * Sets the Calendar fields below the given date field to their lowest values,
     * making the date the beginning of the period. For END, the date is then moved
     * to the beginning of the next period minus 1 millisecond.
     */
    private void setCalendar(Calendar calendar, DateField dateField, BeginEnd beginEnd)
    {
        // Use the date field as the pattern to determine which dates to set to
        // the lowest allowed value
        switch (dateField.getFieldValue())
        {
            // The cases fall through on purpose: each level also clears every smaller unit below
            // it, so YEAR sets month, day, hour, minute, second and millisecond.
            case Calendar.YEAR:
                calendar.set(Calendar.MONTH, calendar.getMinimum(Calendar.MONTH));
            case Calendar.MONTH:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            case Calendar.DATE:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            // HOUR and HOUR_OF_DAY share one path. Neither resets the hour itself, only minutes
            // and smaller units.
            case Calendar.HOUR:
            case Calendar.HOUR_OF_DAY:
                calendar.set(Calendar.MINUTE, 0);
            case Calendar.MINUTE:
                calendar.set(Calendar.SECOND, 0);
            case Calendar.SECOND:
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            // Any other field value leaves the calendar untouched here; DAY_OF_WEEK, AM_PM and
            // QUARTER are handled by their callers.
            default:
                break;
        }

        // For END, add the next percision level up, and then subtract one millisecond
        if (beginEnd == BeginEnd.END)
        {
            // END moves to the next period start and then back 1 ms. For example, in Month mode
            // 9/15 becomes 9/1 00:00, then 10/1 00:00, then 9/30 23:59:59.999.
            calendar.add(dateField.getFieldValue(), 1);
            calendar.add(Calendar.MILLISECOND, -1);
        }
    }

    private boolean isFieldValid(DateField dateField)
    {
        // This list must match the branches in evaluate and setCalendar, which handle only these
        // fields.
        if (dateField == DateField.YEAR ||
            dateField == DateField.QUARTER ||
            dateField == DateField.MONTH ||
            dateField == DateField.DATE ||
            dateField == DateField.DAY_OF_WEEK ||
            dateField == DateField.AM_PM ||
            dateField == DateField.HOUR ||
            dateField == DateField.HOUR_OF_DAY ||
            dateField == DateField.MINUTE ||
            dateField == DateField.SECOND)
        {
            return true;
        }
        return false;
    }
}
