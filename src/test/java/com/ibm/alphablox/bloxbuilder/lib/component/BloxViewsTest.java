/*
 * Tests the blox view components through a WidgetHost. Each view, bound to a DataBloxComponent on
 * DataBloxComponentTest's cube, renders its blox. Visibility and popped-out sizes apply both
 * before and after the first render, and a bullet chart draws values taken from DataSet columns.
 * Views receive the DataBlox through a binding on dataBloxCreatedEvent, so every binding is made
 * before the host renders. Rendering one context or the whole host gives HTML, which the tests
 * search for fragments.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataViewBlox;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.lib.expression.Column;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The blox views render their blox on the DataBlox a DataBloxComponent hands them; the bullet chart
 * draws the columns of a DataSet.
 */
public class BloxViewsTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets its own host.
	 */
	private final WidgetHost host = new WidgetHost();

	/**
	 * Registers the cube and relational sources through DataBloxComponentTest's setup before any
	 * test here runs.
	 */
	@BeforeClass
	public static void sources() throws Exception {
		DataBloxComponentTest.sources();
	}

	private static String render(ComponentContextImpl ctx) throws Exception {
		StringWriter w = new StringWriter();
		ctx.render(null, w, "theme");
		return w.toString();
	}

	/**
	 * Each fragment only has to appear somewhere in the HTML, in any order.
	 */
	private static void assertShows(String html, String[] parts) {
		for (int i = 0; i < parts.length; i++) {
			assertTrue(parts[i] + " in " + html, html.indexOf(parts[i]) >= 0);
		}
	}

	@Test
	public void eachViewRendersItsBloxOnTheDataBloxHandedToIt() throws Exception {
		ComponentContextImpl db = host.add("db", DataBloxComponent.class, new Object[] { "DataSourceName", DataBloxComponentTest.CUBE,
			"Query", DataBloxComponentTest.query("2006") }, new String[0]);
		Class[] views = { GridBloxComponent.class, ChartBloxComponent.class, PresentBloxComponent.class, PageBloxComponent.class,
			DataLayoutBloxComponent.class, MemberFilterBloxComponent.class };
		// The 2006 query gives East 10 and West 20, which the grid, chart and present views show.
		// Element ids are r_ followed by the view id, v0 to v5.
		String[][] shown = { { "<div class=\"GridBlox\" id=\"r_v0\">", ">East</div>", ">20</div>" },
			{ "<div class=\"ChartBlox\" id=\"r_v1\">", "East=10, West=20" },
			{ "<div class=\"PresentBlox\" id=\"r_v2\">", "id=\"r_v2_grid\"", ">20</div>", "id=\"r_v2_chart\"", "East=10, West=20" },
			{ "<div class=\"PageBlox\" id=\"r_v3\">", ">Year: 2006</div>" },
			{ "<div class=\"DataLayoutBlox\" id=\"r_v4\">", "\"Columns\">Measures<", "\"Rows\">Region<", "\"Pages\">Year<" },
			{ "<div class=\"MemberFilterBlox\" id=\"r_v5\">", ">Region: East, West</div>" } };
		ComponentContextImpl[] ctx = new ComponentContextImpl[views.length];
		for (int i = 0; i < views.length; i++) {
			ctx[i] = host.add("v" + i, views[i], new Object[0], new String[0]);
			// All six views are bound to the same event of db, so one DataBlox feeds them all.
			db.bind("dataBloxCreatedEvent", "DataBlox", "v" + i, "DataBlox");
		}
		host.render();
		for (int i = 0; i < views.length; i++) {
			assertShows(render(ctx[i]), shown[i]);
		}
	}

	@Test
	public void takesVisibilityAndPoppedOutSizesBeforeAndAfterTheFirstRender() throws Exception {
		ComponentContextImpl grid = host.add("g", GridBloxComponent.class, new Object[] { "Visible", Boolean.FALSE,
			"PoppedOutWidth", "50%", "PoppedOutHeight", "120px" }, new String[0]);
		ComponentContextImpl chart = host.add("c", ChartBloxComponent.class, new Object[0], new String[0]);
		host.report.initialize();
		try {
			// The chart was never given a PoppedOutWidth, and reading it throws -58001.
			chart.getPropertyValue("PoppedOutWidth");
			fail();
		} catch (BloxBuilderException e) {
			assertEquals(-58001, e.getCode());
		}
		assertTrue(host.render().startsWith("<div class=\"GridBlox\" id=\"r_g\" hidden>"));
		GridBloxComponent c = (GridBloxComponent) grid.getInstance();
		DataViewBlox blox = (DataViewBlox) c.getBlox();
		// A percentage width is stored on the blox as its negative, so 50% gives -50, and a pixel
		// height keeps its number, so 120px gives 120. The component still returns the text it was
		// given.
		assertEquals(-50, blox.getPoppedOutWidth());
		assertEquals(120, blox.getPoppedOutHeight());
		assertEquals("50%", c.getPoppedOutWidth());

		// Changes after the first render mark the model changed. The next render then drops the
		// hidden flag, and the blox takes the plain number 300 as its height.
		grid.setPropertyValue("Visible", Boolean.TRUE);
		grid.setPropertyValue("PoppedOutHeight", "300");
		assertTrue(c.getBloxModel().isChanged());
		assertTrue(host.render().startsWith("<div class=\"GridBlox\" id=\"r_g\">"));
		assertEquals(300, blox.getPoppedOutHeight());

		try {
			// An unknown property throws -58000 with the property name and the component's two ids
			// as arguments, and it is also kept as a warning.
			grid.setPropertyValue("Colour", "red");
			fail();
		} catch (BloxBuilderException e) {
			assertEquals(-58000, e.getCode());
			assertArrayEquals(new Object[] { "Colour", "r_g", "g" }, e.getArgs());
			assertEquals(1, grid.getWarnings().size());
		}
	}

	@Test
	public void bulletChartDrawsTheColumnsOfADataSet() throws Exception {
		DataSetImpl bands = WidgetHost.table(new String[] { "Band", "Limit" }, new Class[] { String.class, Integer.class },
			new Object[][] { { "Poor", new Integer(50) }, { "Good", new Integer(80) } });
		Column column = new Column();
		column.setColumnName("Band");
		// Column.evaluate returns one Object[] per column; the labels and limits are copied into
		// String[] and Number[] arrays to pass as Labels and Values.
		Object[] labels = (Object[]) column.evaluate(bands);
		column.setColumnName("Limit");
		Object[] limits = (Object[]) column.evaluate(bands);
		String[] names = new String[labels.length];
		Number[] values = new Number[limits.length];
		System.arraycopy(labels, 0, names, 0, names.length);
		System.arraycopy(limits, 0, values, 0, values.length);
		ComponentContextImpl bullet = host.add("bullet", BulletChartComponent.class, new Object[] { "ActualLabel", "Sales", "ActualValue",
			new Integer(64), "TargetValue", new Integer(75), "Labels", names, "Values", values }, new String[0]);
		// Labels and Values pair up by index into areas, giving Poor at 50 and Good at 80.
		assertShows(host.render(), new String[] { "<div class=\"BulletChart\" name=\"bulletChart\"><div class=\"actual\" value=\"64\">Sales</div>"
			+ "<div class=\"target\" value=\"75\"></div><div class=\"area\" value=\"50\">Poor</div><div class=\"area\" value=\"80\">Good</div>" });

		// New Values keep the old labels, so after the model is marked changed the areas become
		// Poor 40 and Good 90.
		bullet.setPropertyValue("Values", new Number[] { new Integer(40), new Integer(90) });
		assertTrue(WidgetHost.model(bullet).isChanged());
		assertShows(host.render(), new String[] { "<div class=\"area\" value=\"40\">Poor</div><div class=\"area\" value=\"90\">Good</div>" });
	}
}
