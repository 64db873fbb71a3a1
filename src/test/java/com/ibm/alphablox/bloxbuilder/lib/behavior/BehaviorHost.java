package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.Blox;
import com.alphablox.blox.DataSources;
import com.alphablox.blox.data.mdb.Cube;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.uimodel.BloxModel;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.HasBloxModel;
import com.ibm.alphablox.bloxbuilder.core.application.ApplicationContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.BehaviorContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * What a host does for the behaviour jobs: a report with a DataBloxComponent on a small cube and a
 * view component (grid, chart, present), bound to its DataBlox, whose behaviours are rendered after it and hear its model.
 * Cube "Sales": Region All > East (Boston, NYC), West (LA), North; Measures Sales, Units; Year 2006.
 */
class BehaviorHost {
	static final String LIB = "com.ibm.alphablox.bloxbuilder.lib.";
	static final String QUERY = "SELECT {[Measures].[Sales], [Measures].[Units]} ON COLUMNS, "
		+ "{[Region].[All].children} ON ROWS FROM [Sales] WHERE ([Year].[2006])";

	final ApplicationContextImpl app = new ApplicationContextImpl("app");
	final ReportContextImpl report = app.addReport("r");
	final ComponentContextImpl data;
	final ComponentContextImpl view;

	/** view: simple class name of a lib.component part, e.g. "GridBloxComponent". */
	BehaviorHost(String view) throws Exception {
		Cube cube = new Cube("Sales");
		Member all = cube.addDimension("Region", 1).addMember("All");
		Member east = all.addChild("East");
		east.addChild("Boston");
		east.addChild("NYC");
		all.addChild("West").addChild("LA");
		all.addChild("North");
		Dimension measures = cube.addDimension("Measures", 2);
		measures.addMember("Sales");
		measures.addMember("Units");
		cube.addDimension("Year", 1).addMember("2006");
		// Values sit only on the three children of All, so the rows of QUERY are East, West, North
		// with Sales 30, 50, 10.
		String[] regions = { "East", "West", "North" };
		int[] sales = { 30, 50, 10 };
		for (int i = 0; i < regions.length; i++) {
			String region = "[Region].[All].[" + regions[i] + "]";
			cube.setValue(new String[] { region, "[Measures].[Sales]", "[Year].[2006]" }, new Integer(sales[i]));
			// Units is i + 1: East 1, West 2, North 3.
			cube.setValue(new String[] { region, "[Measures].[Units]", "[Year].[2006]" }, new Integer(i + 1));
		}
		// DataBloxComponents find the cube by this name through their DataSourceName property.
		DataSources.addMultidimensional("behaviorCubes", new Cube[] { cube });
		data = report.addComponent("data", LIB + "component.DataBloxComponent",
			map(new Object[] { "DataSourceName", "behaviorCubes", "Query", QUERY }));
		this.view = report.addComponent("view", LIB + "component." + view, null);
		// Only a view with a BloxModel gets the DataBlox bound; any other view, a
		// DataBloxComponent among them, is left without one.
		if (this.view.getInstance() instanceof HasBloxModel) {
			data.bind("dataBloxCreatedEvent", "DataBlox", "view", "DataBlox");
		}
	}

	/** Adds a behaviour (simple class name in lib.behavior) with its properties to the view. */
	BehaviorContextImpl behavior(String id, String type, Object[] props) throws Exception {
		return view.addBehavior(id, LIB + "behavior." + type, map(props));
	}

	/** Adds another DataBloxComponent on the cube whose DataBlox the view takes; initializes it if the report is. */
	ComponentContextImpl addData(String id) throws Exception {
		ComponentContextImpl c = report.addComponent(id, LIB + "component.DataBloxComponent",
			map(new Object[] { "DataSourceName", "behaviorCubes", "Query", QUERY }));
		// Unlike the constructor, this binds to "view" whatever the view is.
		c.bind("dataBloxCreatedEvent", "DataBlox", "view", "DataBlox");
		// render only initializes the report the first time, so a component added after that would
		// otherwise stay uninitialized.
		if (report.isInitialized()) {
			c.initialize();
		}
		return c;
	}

	/** Initializes the report the first time, then renders it. */
	String render() throws Exception {
		// Initialize once, so a test can change the report between renders and render again.
		if (!report.isInitialized()) {
			report.initialize();
		}
		StringWriter w = new StringWriter();
		report.render(null, w, "theme");
		return w.toString();
	}

	BloxModel model() throws Exception {
		return ((HasBloxModel) view.getInstance()).getBloxModel();
	}

	Blox blox() throws Exception {
		return ((HasBlox) view.getInstance()).getBlox();
	}

	static Map map(Object[] namesAndValues) {
		Map map = new LinkedHashMap();
		// A null array gives an empty map, and an odd length throws on the missing last value.
		// LinkedHashMap keeps the properties in the given order.
		for (int i = 0; namesAndValues != null && i < namesAndValues.length; i += 2) {
			map.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}

	/** The only event the context fired. */
	static BloxBuilderEvent fired(ContextImpl ctx) {
		List events = ctx.getFiredEvents();
		// Exactly one event: a missing or a second event fails here, with the event list in the
		// message.
		assertEquals(ctx + " fired " + events, 1, events.size());
		return (BloxBuilderEvent) events.get(0);
	}

	/** Renders a view holding one behaviour that must fail with the code. */
	static void failsOnRender(String view, String type, Object[] props, int code) throws Exception {
		BehaviorHost host = new BehaviorHost(view);
		host.behavior("b", type, props);
		try {
			host.render();
			// fail throws an AssertionError, not a BloxBuilderException, so the catch below never
			// swallows it.
			fail(type + " on " + view + " rendered");
		} catch (BloxBuilderException e) {
			assertEquals(type + " on " + view, code, e.getCode());
		}
	}
}
