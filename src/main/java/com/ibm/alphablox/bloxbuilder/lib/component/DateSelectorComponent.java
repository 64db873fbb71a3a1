/*
 * Shows a date chooser whose calendar system and date format style come from this component's
 * attributes, and reports the picked date in events. The chooser is built for the context's locale
 * when the model component is loaded. Each attribute setter rebuilds it and swaps it into the
 * model under its fixed name. A contents change in the chooser copies its milliseconds into
 * selectedDate before selectionChangedEvent is fired.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.ContainerBlox;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.CalendarAdapter;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.DateChooser;
import com.alphablox.blox.uimodel.core.DateFormatAdapter;
import com.alphablox.blox.uimodel.core.event.ContentsChangedEvent;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.common.datatype.CalendarType;
import com.ibm.alphablox.bloxbuilder.common.datatype.DateFormat;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.icu.util.Calendar;

import java.util.Date;
import java.util.Locale;

/**
 * Displays a date selector.
 */
public class DateSelectorComponent extends HTMLComponent {
	
	private static final CalendarType CALENDAR_TYPE_DEFAULT = CalendarType.DEFAULT;
	private static final DateFormat DATE_FORMAT_TYPE_DEFAULT = DateFormat.DEFAULT;
	/**
	 * Name given to every chooser, so that updateDateChooser can find the one currently in the
	 * model and replace it.
	 */
	private static final String DATE_CHOOSER_NAME = "dateChooser";
	
	/**
	 * Must be non-null by the time createDateChooser runs, because it calls getTime on it;
	 * resetAttributes sets it to null and initialize fills it again.
	 */
	private Date selectedDate;
	private CalendarType calendarType = CALENDAR_TYPE_DEFAULT;
	private DateFormat dateFormatType = DATE_FORMAT_TYPE_DEFAULT;
	
	private DateChooser dateChooser;
	
	public void initialize(ComponentContext context) throws Exception {
		super.initialize(context);
		// Only an unset date becomes the current time, so a date given before initialize is kept.
		if (selectedDate == null) {
			selectedDate = new Date();
		}
	}
	
	protected void destroyComponent() throws Exception {
		if (dateChooser != null) {
			dateChooser.delete();
			dateChooser = null;
		}
	}
	
	protected void resetAttributes() {
		super.resetAttributes();
		selectedDate = null;
		calendarType = CALENDAR_TYPE_DEFAULT;
		dateFormatType = DATE_FORMAT_TYPE_DEFAULT;
	}
	
	protected Component loadComponent() throws Exception {
		dateChooser = createDateChooser();
		return dateChooser;
	}

	protected void loadEventProperties(ModelEvent event, BloxBuilderEvent bloxEvent) throws Exception {
		// Reads the chooser itself rather than selectedDate, so the property is a new Date built
		// from the chooser's current milliseconds.
		bloxEvent.setProperty("SelectedDate", new Date(dateChooser.getMilliseconds()));
	}
	
	protected void setupEventHandler(BloxModel model) {
		// Registers the date-specific handler instead of the base one; the base setupEventHandler
		// is not called here.
		model.getController().addEventHandler(new DateSelectorEventHandler(this));
	}
	
	public CalendarType getCalendarType() {
		return calendarType;
	}

	public void setCalendarType(CalendarType calendarType) throws Exception {
		this.calendarType = calendarType;
		// Each setter rebuilds the whole chooser through updateDateChooser, which does nothing
		// until a container blox can be created.
		updateDateChooser();
	}

	public DateFormat getDateFormatType() {
		return dateFormatType;
	}

	public void setDateFormatType(DateFormat dateFormatType) throws Exception {
		this.dateFormatType = dateFormatType;
		updateDateChooser();
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Date selectedDate) throws Exception {
		this.selectedDate = selectedDate;
		updateDateChooser();
	}

	// Returns a Calendar, or null
	private Object getCalendar(Locale locale) throws Exception {
		// A null type gives a null calendar, so createDateChooser passes no calendar adapter to
		// the chooser.
		if (calendarType != null) {
			return calendarType.createCalendar(locale);
		}
		return null;
	}
	
	// Returns a date format; either an ICU or a java.text DateFormat
	private Object getDateFormat(Object calendar, Locale locale) {
		// With no format type the style is MEDIUM; otherwise the type's int value is the style
		// given to whichever factory is used below.
		int style = java.text.DateFormat.MEDIUM;
		if (dateFormatType != null) {
			style = dateFormatType.getIntValue();
		}
		// Only an ICU Calendar takes this branch; a null calendar or any other object from
		// createCalendar uses the java.text factory.
		if (calendar != null && calendar instanceof Calendar) {
			// Use the ICU calendar to create a date-only format (-1: no time part)
			return ((Calendar)calendar).getDateTimeFormat(style, -1, locale);
		} else {
			// Use base Java class to create a DateFormat
			return java.text.DateFormat.getDateInstance(style, locale);
		}
	}
	
	private DateChooser createDateChooser() throws Exception {
		// The locale decides the calendar, the format and the text direction, and all three are
		// fixed when the chooser is created.
		Locale locale = getContext().getLocale();

		Object calendar = getCalendar(locale);
		CalendarAdapter adapter = null;
		if (calendar != null) {
			adapter = new CalendarAdapter(calendar);
		}
			
		Object dateFormat = getDateFormat(calendar, locale);
		DateFormatAdapter dateFormatAdapter = null;
		if (dateFormat != null) {
			dateFormatAdapter = new DateFormatAdapter(dateFormat);
		}

		DateChooser chooser = DateChooser.getInstanceWithLocale(adapter, dateFormatAdapter, locale);
		chooser.setName(DATE_CHOOSER_NAME);
		// Starts the new chooser on the stored date, so a rebuild keeps the current selection.
		chooser.setMilliseconds(selectedDate.getTime());
		
		// Set right-to-left direction for Hebrew and Arabic, whatever the country
		String language = locale.getLanguage();
		// Both sides come from Locale objects rather than string literals, so the runtime's own
		// normalization of the Hebrew language code is applied to both.
		if (language.equals(new Locale("iw").getLanguage()) || language.equals(new Locale("ar").getLanguage())) {
			chooser.setDirection(2);
		}
		
		return chooser;
	}
	
	private void updateDateChooser() throws Exception {
		// getContainerBlox returns null while there is no context, so setters called before
		// initialize only store their value.
		ContainerBlox containerBlox = getContainerBlox();
		if (containerBlox == null) {
			return;
		}
		dateChooser = createDateChooser();
		BloxModel bloxModel = containerBlox.getBloxModel();
		// The old chooser is looked up in the model by name because the field was already
		// overwritten on the line above.
		bloxModel.replace((DateChooser)bloxModel.searchForComponent(DATE_CHOOSER_NAME), dateChooser);
		bloxModel.changed();
	}
	
	private class DateSelectorEventHandler extends EventHandler {
		public DateSelectorEventHandler(DateSelectorComponent component) {
			super(component);
		}

		public boolean handleContentsChangedEvent(ContentsChangedEvent event) throws Exception {
			// Updates the existing Date object in place, so a Date earlier returned by
			// getSelectedDate also changes; this event is fired without consulting the context's
			// event list.
			selectedDate.setTime(dateChooser.getMilliseconds());
			fireEvent(event, "selectionChangedEvent");
			return false;
		}
	}

}
