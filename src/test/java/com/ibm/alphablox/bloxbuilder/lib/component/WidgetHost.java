package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.ContainerBlox;
import com.alphablox.blox.uimodel.BloxModel;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.application.ApplicationContextImpl;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What a host does for the widget jobs: a report of widget components, rendered to HTML, whose
 * UI models then take the user's input.
 */
class WidgetHost {

	final ApplicationContextImpl app = new ApplicationContextImpl("app");
	/**
	 * Every part is added to the one report "r" of application "app".
	 */
	final ReportContextImpl report = app.addReport("r");

	WidgetHost() {
		// The US locale fixes formats such as the date "Sep 15, 2006".
		app.setLocale(Locale.US);
	}

	/** Adds a part with its properties (name, value pairs) listening for the event types. */
	ComponentContextImpl add(String id, Class part, Object[] props, String[] events) throws Exception {
		// props must hold name, value pairs; an odd length throws ArrayIndexOutOfBoundsException.
		// LinkedHashMap keeps the pairs in the given order.
		Map map = new LinkedHashMap();
		for (int i = 0; i < props.length; i += 2) {
			map.put(props[i], props[i + 1]);
		}
		ComponentContextImpl ctx = report.addComponent(id, part.getName(), map);
		for (int i = 0; i < events.length; i++) {
			ctx.declareEventType(events[i]);
		}
		return ctx;
	}

	/** Initializes the report the first time, then renders it. */
	String render() throws Exception {
		// Initialization runs only on the first call. Later changes must go through
		// setPropertyValue, because adding properties alone does not re-initialize the report.
		if (!report.isInitialized()) {
			report.initialize();
		}
		StringWriter w = new StringWriter();
		report.render(null, w, "theme");
		return w.toString();
	}

	/** The UI model of an HTML widget: its ContainerBlox is named after the encoded context id. */
	static BloxModel model(ComponentContextImpl ctx) throws Exception {
		return ((ContainerBlox) ctx.getBloxContext().getBlox(ctx.encodeName(ctx.getID()))).getBloxModel();
	}

	/** The events the component fired, as "type" strings, oldest first. */
	static String types(ComponentContextImpl ctx) {
		StringBuffer sb = new StringBuffer();
		List events = ctx.getFiredEvents();
		for (int i = 0; i < events.size(); i++) {
			sb.append(i == 0 ? "" : " ").append(((BloxBuilderEvent) events.get(i)).getEventType());
		}
		return sb.toString();
	}

	static BloxBuilderEvent last(ComponentContextImpl ctx, String type) {
		List events = ctx.getFiredEvents();
		// Searches from the newest event back. If none matches, the AssertionError lists every
		// fired type.
		for (int i = events.size() - 1; i >= 0; i--) {
			BloxBuilderEvent e = (BloxBuilderEvent) events.get(i);
			if (e.getEventType().equals(type)) {
				return e;
			}
		}
		throw new AssertionError("no " + type + " among: " + types(ctx));
	}

	/** A table with the column names and types, then the rows' cells. */
	static DataSetImpl table(String[] names, Class[] types, Object[][] rows) throws Exception {
		DataSetImpl ds = new DataSetImpl(null);
		for (int c = 0; c < names.length; c++) {
			// Each column gets its type before any cell is set.
			ds.addColumn(names[c]);
			ds.setColumnType(names[c], types[c]);
		}
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < names.length; c++) {
				// Every row needs at least names.length cells; extra cells are ignored.
				ds.setCellValue(r, c, rows[r][c]);
			}
		}
		return ds;
	}
}
