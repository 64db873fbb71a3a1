package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataSources;
import com.alphablox.blox.data.mdb.Cube;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.Member;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.application.ApplicationContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;
import com.ibm.alphablox.bloxbuilder.lib.component.DataBloxComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What a host does for the data jobs: registers the data sources, builds a report with a
 * DataBloxComponent, extractors and their filters, and binds the DataBlox to each extractor.
 */
class DataHost {

	/** Sales and Units of the 2006 quarters in the East. */
	static final String SALES = "SELECT {[Measures].[Sales], [Measures].[Units]} ON COLUMNS, "
		+ "{[Time].[2006].children} ON ROWS FROM [Sales] WHERE ([Region].[East])";

	static {
		// Time: 2006 {Q1 {Jan, Feb}, Q2}, 2007 {Q1}; Region: East, West; Measures: Sales, Units
		Cube sales = new Cube("Sales");
		// The second argument shows up as the dimension's Type in the DimensionExtractor table.
		Dimension time = sales.addDimension("Time", 1);
		Member y2006 = time.addMember("2006");
		Member q1 = y2006.addChild("Q1");
		q1.addChild("Jan");
		q1.addChild("Feb");
		y2006.addChild("Q2");
		// 2007 has its own Q1, so a GENERATION listing of Q1 spans both years.
		time.addMember("2007").addChild("Q1");
		Dimension region = sales.addDimension("Region", 3);
		region.addMember("East");
		region.addMember("West");
		Dimension measures = sales.addDimension("Measures", 2);
		measures.addMember("Sales");
		measures.addMember("Units");
		// Q1 East 10/1, Q1 West 20/2, Q2 East 30/3, Q2 West 40/4
		int v = 1;
		// v runs 1..4 over (Q1,East), (Q1,West), (Q2,East), (Q2,West). Sales is 10*v and Units is
		// v. For example, Q2 West gives 40 and 4.
		for (int q = 1; q <= 2; q++) {
			for (int r = 0; r < 2; r++, v++) {
				String quarter = "[Time].[2006].[Q" + q + "]";
				String where = r == 0 ? "[Region].[East]" : "[Region].[West]";
				sales.setValue(new String[] { quarter, where, "[Measures].[Sales]" }, new Integer(10 * v));
				// Members are listed in a different order than for Sales, yet the tests read both
				// measures back alike.
				sales.setValue(new String[] { where, quarter, "[Measures].[Units]" }, new Integer(v));
			}
		}
		Cube budget = new Cube("Budget");
		// Budget has one dimension and no members. It is only used to list its dimensions by
		// CubeName.
		budget.addDimension("Account", 0);
		// Registered once, when the class loads, so every test shares these cubes under "cubes".
		DataSources.addMultidimensional("cubes", new Cube[] { sales, budget });
	}

	final ApplicationContextImpl app = new ApplicationContextImpl("app");
	final ReportContextImpl report = app.addReport("r");
	/**
	 * Stays null when the host is made without a data source name.
	 */
	ComponentContextImpl dataBlox;

	/** Adds the DataBloxComponent that connects to the data source and runs the query. */
	DataHost(String dataSourceName, String query) throws Exception {
		// A fixed locale keeps number output like "1,200.0" the same on any machine.
		app.setLocale(Locale.US);
		if (dataSourceName != null) {
			dataBlox = add("db", DataBloxComponent.class, new Object[] { "DataSourceName", dataSourceName, "Query", query });
		}
	}

	ComponentContextImpl add(String id, Class part, Object[] props) throws Exception {
		return report.addComponent(id, part.getName(), props(props));
	}

	/**
	 * Takes alternating name and value entries. An odd length throws
	 * ArrayIndexOutOfBoundsException, and with a repeated name the later value wins. LinkedHashMap
	 * keeps the given order.
	 */
	static Map props(Object[] namesAndValues) {
		Map map = new LinkedHashMap();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			map.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}

	/** Binds the DataBlox that the DataBloxComponent creates to every extractor, then initializes the report. */
	DataHost start() throws Exception {
		List children = report.getChildren();
		// With no DataBloxComponent nothing is bound.
		for (int i = 0; dataBlox != null && i < children.size(); i++) {
			ComponentContextImpl child = (ComponentContextImpl) children.get(i);
			// Only extractors get the DataBlox; a grid or other component is left unbound.
			if (child.getInstance() instanceof DataSetExtractor) {
				dataBlox.bind("dataBloxCreatedEvent", "DataBlox", child.getID(), "DataBlox");
			}
		}
		// The bindings are made before initialize, so they are in place when the DataBlox is
		// created. Tests that call initialize themselves set DataBlox by hand.
		report.initialize();
		return this;
	}

	DataBlox blox() {
		// Only valid once the report is initialized and a data source was given.
		return (DataBlox) ((DataBloxComponent) dataBlox.getInstance()).getBlox();
	}

	static DataSet dataSet(ComponentContextImpl extractor) {
		// This is the extractor's own data set; published gives what its filters passed on.
		return ((DataSetExtractor) extractor.getInstance()).getDataSet();
	}

	/** The data set last published through the context's filters. */
	static DataSet published(ComponentContextImpl extractor) {
		List events = extractor.getFiredEvents();
		// The last event fired; an extractor that has fired none makes get throw.
		return (DataSet) ((BloxBuilderEvent) events.get(events.size() - 1)).getProperty("DataSet");
	}

	/** "A,B;a1,b1;a2,b2" */
	static String dump(DataSet ds) throws Exception {
		// The column names come first, then one ';'-separated part per row. A table with no rows
		// dumps as its header alone.
		StringBuffer sb = new StringBuffer(join(ds.getColumnNames()));
		for (int row = 0; row < ds.getRowCount(); row++) {
			Object[] cells = new Object[ds.getColumnCount()];
			for (int col = 0; col < cells.length; col++) {
				cells[col] = ds.getCellValue(row, col);
			}
			sb.append(';').append(join(cells));
		}
		return sb.toString();
	}

	/** The values of one column, "a,b,c". */
	static String column(DataSet ds, String name) throws Exception {
		Object[] values = new Object[ds.getRowCount()];
		for (int row = 0; row < values.length; row++) {
			values[row] = ds.getCellValue(row, ds.getColumnIndex(name));
		}
		return join(values);
	}

	static String join(Object[] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			// append(Object) writes a null cell as "null", which the expected strings rely on.
			sb.append(i == 0 ? "" : ",").append(values[i]);
		}
		return sb.toString();
	}

	/** Setting the property fails with a BloxBuilderException of that code. */
	static void assertFails(int code, ContextImpl ctx, String name, Object value) {
		try {
			ctx.setPropertyValue(name, value);
			// fail throws an AssertionError, which this catch does not take, so a missing failure
			// is reported.
			fail(name + " = " + value);
		} catch (BloxBuilderException e) {
			// The code is looked up along the causes, since the thrown exception may wrap the one
			// with the code.
			assertEquals(code, code(e));
		}
	}

	/** The code of the BloxBuilderException that caused e. */
	static int code(Throwable e) {
		// Skips exceptions that are not BloxBuilderExceptions or whose code is 0, and returns 0
		// when the chain has no coded one.
		while (e != null && !(e instanceof BloxBuilderException && ((BloxBuilderException) e).getCode() != 0)) {
			e = e.getCause();
		}
		return e == null ? 0 : ((BloxBuilderException) e).getCode();
	}
}
