/*
 * Tests DataBloxComponent against two sources registered in setup: an in-memory cube and an
 * in-memory H2 table that needs a user name and password. Each test adds components to a fresh
 * WidgetHost. It then either initializes the report, which connects the DataBlox and fires
 * dataBloxCreatedEvent, or renders it when dialogs take part. The helpers blox and values read the
 * component's DataBlox and flatten its cube or relational result into a string such as "10 20",
 * which most assertions compare. The tests cover a query bean, AutoUpdate off with explicit
 * update, connect and disconnect, member selection, logging in from a dialog, and errors for bad
 * settings.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataBloxBadConnectionException;
import com.alphablox.blox.DataBloxCannotConnectException;
import com.alphablox.blox.DataSources;
import com.alphablox.blox.data.mdb.Cube;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.data.rdb.RDBResultSet;
import com.alphablox.blox.uimodel.core.Dialog;
import com.alphablox.blox.uimodel.dialog.memberfilter.MemberFilterDialog;
import com.ibm.alphablox.bloxbuilder.common.datatype.Password;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.Definition;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;
import com.ibm.alphablox.bloxbuilder.lib.action.DataBloxLoginAction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DataBloxComponent on a cube and on a relational source that wants a user: connecting on start,
 * the query bean, the calls a host makes, and logging in from the login dialog.
 */
public class DataBloxComponentTest {

	/**
	 * Names the two sources are registered under; BloxViewsTest also builds views on CUBE.
	 */
	static final String CUBE = "vt-cube";
	static final String RDB = "vt-rdb";
	/**
	 * Kept from setup so tests can pass 2006 as a selected member and look up its dimension.
	 */
	static Member year2006;

	private final WidgetHost host = new WidgetHost();

	/** Region All(East, West) by Year 2006, 2007 of one measure: 2006 East 10, West 20; 2007 30, 40. */
	@BeforeClass
	public static void sources() throws Exception {
		Cube cube = new Cube("Sales");
		Member all = cube.addDimension("Region", 1).addMember("All");
		all.addChild("East");
		all.addChild("West");
		cube.addDimension("Measures", 2).addMember("Sales");
		Dimension year = cube.addDimension("Year", 1);
		year2006 = year.addMember("2006");
		year.addMember("2007");
		// Even i is East and odd i is West; i below 2 is 2006, otherwise 2007; the value is 10 *
		// (i + 1). So 2006 gives East 10, West 20 and 2007 gives East 30, West 40.
		for (int i = 0; i < 4; i++) {
			cube.setValue(new String[] { "[Region].[All].[" + (i % 2 == 0 ? "East" : "West") + "]", "[Measures].[Sales]",
				"[Year].[" + (i < 2 ? "2006" : "2007") + "]" }, new Integer(10 * (i + 1)));
		}
		DataSources.addMultidimensional(CUBE, new Cube[] { cube });
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// the relational source can still reach the table.
		String url = "jdbc:h2:mem:viewstest;DB_CLOSE_DELAY=-1";
		// The first connection to a new in-memory H2 database sets its user, so bob with pw are
		// the credentials the login tests must supply.
		Connection c = DriverManager.getConnection(url, "bob", "pw");
		c.createStatement().execute("CREATE TABLE IF NOT EXISTS SALES(REGION VARCHAR(10), AMOUNT INT)");
		// IF NOT EXISTS and the DELETE let this setup run again, as it does when BloxViewsTest
		// calls it, and still leave just East 7 and West 9.
		c.createStatement().execute("DELETE FROM SALES; INSERT INTO SALES VALUES('East', 7), ('West', 9)");
		c.close();
		DataSources.addRelational(RDB, url);
	}

	/**
	 * Only the slicer year changes, so "2006" gives "10 20" and "2007" gives "30 40".
	 */
	static String query(String year) {
		return "SELECT {[Measures].[Sales]} ON COLUMNS, {[Region].[All].children} ON ROWS FROM [Sales] WHERE ([Year].[" + year + "])";
	}

	static DataBlox blox(ComponentContextImpl db) {
		return (DataBlox) ((DataBloxComponent) db.getInstance()).getBlox();
	}

	/** The data cells of the DataBlox's result, row by row. */
	static String values(ComponentContextImpl db) throws Exception {
		StringBuffer sb = new StringBuffer();
		// A relational result is read row by row, taking the first column only.
		if (blox(db).getResultSet() instanceof RDBResultSet) {
			for (RDBResultSet rs = (RDBResultSet) blox(db).getResultSet(); rs.hasMoreRows(); ) {
				sb.append(' ').append(rs.getNextRow(true)[0]);
			}
			return sb.toString().trim();
		}
		// Rows of the cube result are on axis 1 and columns on axis 0, and getCell takes the
		// column first, so cells come out row by row.
		MDBResultSet rs = (MDBResultSet) blox(db).getResultSet();
		for (int r = 0; r < rs.getAxis(1).getTupleCount(); r++) {
			for (int c = 0; c < rs.getAxis(0).getTupleCount(); c++) {
				sb.append(' ').append(rs.getCells().getCell(c, r).getObjectValue());
			}
		}
		return sb.toString().trim();
	}

	@Test
	public void connectsOnStartAndHandsItsDataBloxOn() throws Exception {
		ComponentContextImpl db = host.add("db", DataBloxComponent.class, new Object[] { "DataSourceName", CUBE, "Query", query("2006") },
			new String[0]);
		host.report.initialize();
		assertEquals("10 20", values(db));
		// The DataBlox the event hands on is the same instance the component holds.
		assertSame(blox(db), WidgetHost.last(db, "dataBloxCreatedEvent").getProperty("DataBlox"));
	}

	@Test
	public void eachChangeOfTheQueryBeanReachesTheComponent() throws Exception {
		Map props = new LinkedHashMap();
		props.put("DataSourceName", CUBE);
		props.put("Query", query("2006"));
		props.put("SuppressZeros", "true");
		props.put("DrillDownOption", "ALL_LEAVES");
		// Registers a TextQuery definition in the manager's query factory, so the component can
		// take its query, source and options by QueryId alone.
		BloxBuilderUtils.getBloxBuilderService().getManager().getQueryFactory()
			.addDefinition(new Definition("vt-q", "com.ibm.alphablox.bloxbuilder.lib.query.TextQuery", props));
		ComponentContextImpl db = host.add("db", DataBloxComponent.class, new Object[] { "QueryId", "vt-q" }, new String[0]);
		host.report.initialize();
		assertEquals("10 20", values(db));
		((ContextImpl) db.getChildContext("vt-q")).setPropertyValue("Query", query("2007"));
		// Setting Query on the bean's child context reaches the component at once, giving the 2007
		// values.
		assertEquals("30 40", values(db));
		((ContextImpl) db.getChildContext("vt-q")).setPropertyValue("AliasTable", "Long names");
		// The bean's other settings read back as the component's own properties; SuppressZeros,
		// given as the string "true", comes back as Boolean TRUE.
		assertEquals("Long names", db.getPropertyValue("AliasTable"));
		assertEquals(Boolean.TRUE, db.getPropertyValue("SuppressZeros"));
		assertEquals("ALL_LEAVES", db.getPropertyValue("DrillDownOption").toString());
	}

	@Test
	public void autoUpdateOffHoldsChangesUntilUpdateAndDisconnectDropsTheResult() throws Exception {
		ComponentContextImpl db = host.add("db", DataBloxComponent.class, new Object[] { "AutoUpdate", Boolean.FALSE, "DataSourceName", CUBE,
			"Query", query("2006") }, new String[0]);
		host.report.initialize();
		DataBloxComponent c = (DataBloxComponent) db.getInstance();
		// With AutoUpdate off, only update runs the query, so the Query change below still leaves
		// the 2006 values until the next update.
		c.update();
		assertEquals("10 20", values(db));
		db.setPropertyValue("Query", query("2007"));
		assertEquals("10 20", values(db));
		c.update();
		assertEquals("30 40", values(db));

		// After disconnect, metadata calls throw DataBloxBadConnectionException until connect is
		// called again.
		c.disconnect(true);
		try {
			blox(db).getMetaData();
			fail();
		} catch (DataBloxBadConnectionException expected) {
		}
		c.connect(CUBE, null, null, null, null);
		blox(db).getMetaData();
		// The query still reads 2007, but with 2006 selected and AutoUpdate turned back on, the
		// result comes out sliced to 2006.
		c.setSelectedMembers(new Member[] { year2006 });
		c.setAutoUpdate(true);
		assertEquals("10 20", values(db));
	}

	@Test
	public void membersChosenInTheSelectorSliceTheDataBlox() throws Exception {
		ComponentContextImpl db = host.add("db", DataBloxComponent.class, new Object[] { "DataSourceName", CUBE, "Query", query("2007") },
			new String[0]);
		ComponentContextImpl selector = host.add("pick", MemberSelectorDialog.class, new Object[] { "SelectedDimensionName", "Year" },
			new String[0]);
		// These bindings form a loop: the DataBlox goes to the selector, and the members chosen
		// there come back as the component's SelectedMembers.
		db.bind("dataBloxCreatedEvent", "DataBlox", "pick", "DataBlox");
		selector.bind("selectionChangedEvent", "SelectedMembers", "db", "SelectedMembers");
		host.render();
		WidgetHost.model(selector).click("/calcUI/Insert_member.gif");
		// The dialog the click opened is taken as the newest one the dispatcher holds.
		List dialogs = WidgetHost.model(selector).getDispatcher().getDialogs();
		((MemberFilterDialog) dialogs.get(dialogs.size() - 1)).choose(new Member[] { year2006 });
		// Choosing 2006 in the dialog slices the 2007 query down to 2006's values.
		assertEquals("10 20", values(db));
		assertEquals("2006", ((DataBloxComponent) db.getInstance()).getSelectedMembers(year2006.getDimension())[0].getDisplayName());
	}

	@Test
	public void loginActionSignsInWithTheUserAndPasswordOfTheLoginDialog() throws Exception {
		// No DataSourceName is given here; the signIn action supplies RDB when it connects
		// component db.
		ComponentContextImpl db = host.add("db", DataBloxComponent.class, new Object[] { "AutoUpdate", Boolean.FALSE,
			"Query", "SELECT AMOUNT FROM SALES ORDER BY 1" }, new String[0]);
		ComponentContextImpl login = host.add("login", LoginDialogComponent.class, new Object[0], new String[0]);
		// On OK, the dialog's user name and password are bound into the signIn action, which
		// carries the component id and source in its own properties.
		login.bind("onOKEvent", "UserName", "signIn", "UserName");
		login.bind("onOKEvent", "Password", "signIn", "Password");
		Map signIn = new LinkedHashMap();
		signIn.put("DataBloxComponentID", "db");
		signIn.put("DataSourceName", RDB);
		login.addAction("signIn", "onOKEvent", DataBloxLoginAction.class.getName(), signIn);
		host.render();
		// display opens the login dialog, taken below as the last dialog the dispatcher holds.
		login.invokeMethod("display", null);
		List dialogs = WidgetHost.model(login).getDispatcher().getDialogs();
		Dialog dialog = (Dialog) dialogs.get(dialogs.size() - 1);
		dialog.getEdit("username").setValue("bob");
		dialog.getEdit("password").setValue("pw");
		dialog.press("ok");
		assertEquals("7 9", values(db));
	}

	/** The first data source once cleared the user name and password given before it. */
	@Test
	public void credentialsGivenBeforeTheDataSourceAreKept() throws Exception {
		// UserName and Password are listed before DataSourceName, and the relational result 7 9
		// shows they still reach the connection.
		ComponentContextImpl db = host.add("db", DataBloxComponent.class, new Object[] { "UserName", "bob", "Password",
			Password.encode("pw"), "DataSourceName", RDB, "Query", "SELECT AMOUNT FROM SALES ORDER BY 1" },
			new String[0]);
		ComponentContextImpl off = host.add("off", DataBloxComponent.class, new Object[] { "AutoUpdate", Boolean.FALSE }, new String[0]);
		host.report.initialize();
		assertEquals("7 9", values(db));
		// with AutoUpdate off, connect hands its user name to the DataBlox before connecting it
		((DataBloxComponent) off.getInstance()).connect(RDB, null, null, "bob", Password.encode("pw"));
	}

	@Test
	public void badSettingsAreReported() throws Exception {
		// vt-none is not a registered source, so initialize throws; the cause is a
		// DataBloxCannotConnectException, which is also the component's first warning.
		ComponentContextImpl db = host.add("db", DataBloxComponent.class, new Object[] { "DataSourceName", "vt-none", "Query", query("2006") },
			new String[0]);
		try {
			host.report.initialize();
			fail();
		} catch (BloxBuilderException e) {
			assertTrue(e.getCause() instanceof DataBloxCannotConnectException);
			assertSame(e.getCause(), db.getWarnings().get(0));
		}
		// An unknown property throws -58000 with its name and the component's two ids as
		// arguments.
		try {
			db.setPropertyValue("Colour", "red");
			fail();
		} catch (BloxBuilderException e) {
			assertEquals(-58000, e.getCode());
			assertArrayEquals(new Object[] { "Colour", "r_db", "db" }, e.getArgs());
		}
		try {
			// An unknown QueryId is refused as well, with no code checked.
			db.setPropertyValue("QueryId", "vt-unknown");
			fail();
		} catch (BloxBuilderException expected) {
		}
	}
}
