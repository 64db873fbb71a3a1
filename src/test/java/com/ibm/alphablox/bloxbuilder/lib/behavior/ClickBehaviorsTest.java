/*
 * Tests that click behaviours on a view fire onClickEvent carrying the clicked grid cell, header
 * member or chart point. Each test builds a BehaviorHost around a grid or present view and adds
 * its behaviours before the first render. It then renders, drives clicks straight on the view's UI
 * model and reads the events each behaviour context fired. Because fired() asserts exactly one
 * event, every click can be pinned to the one behaviour it should reach. The helper names flattens
 * a tuple into a string so tuples compare as text, and the last test expects fixed error codes
 * from render when a behaviour's view or toolbar does not fit.
 */
package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.GridBlox;
import com.alphablox.blox.PresentBlox;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.data.mdb.Tuple;
import com.alphablox.blox.data.mdb.TupleMember;
import com.alphablox.blox.uimodel.GridBrixModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.descriptor.BehaviorContextImpl;

import org.junit.Test;

import static com.ibm.alphablox.bloxbuilder.lib.behavior.BehaviorHost.fired;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Clicks on grid cells, chart points and toolbar buttons fire onClickEvent. */
public class ClickBehaviorsTest {

	/**
	 * Joins the unique names of the tuple's members with single spaces and no leading space, so a
	 * one-member tuple gives just its name, e.g. "[Region].[All].[West]".
	 */
	private static String names(Tuple t) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < t.getMemberCount(); i++) {
			sb.append(i > 0 ? " " : "").append(t.getMember(i).getUniqueName());
		}
		return sb.toString();
	}

	@Test
	public void gridCellClicksFireWithTheCellsTuplesOrMember() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		BehaviorContextImpl cells = host.behavior("cells", "GridCellClickBehavior", null);
		BehaviorContextImpl headers = host.behavior("headers", "GridHeaderCellClickBehavior", null);
		// The first host.render also initializes the report, so the grid has taken its DataBlox
		// before the clicks below.
		host.render();
		GridBrixModel grid = ((GridBlox) host.blox()).getBloxModel().getGrid();

		// Cell (2, 1): row 0 holds the column headers and rows 1 to 3 are East, West and North, so
		// row 2 is West. Column 0 holds the row headers and column 1 is Sales, so the value is
		// West's 50 from the host's cube.
		grid.click(grid.getCell(2, 1));
		BloxBuilderEvent e = fired(cells);
		assertEquals("onClickEvent", e.getEventType());
		assertEquals(new Integer(2), e.getProperty("RowIndex"));
		assertEquals(new Integer(1), e.getProperty("ColumnIndex"));
		assertEquals("50", e.getProperty("CellValue"));
		assertEquals("[Region].[All].[West]", names((Tuple) e.getProperty("RowTuple")));
		assertEquals("[Measures].[Sales]", names((Tuple) e.getProperty("ColumnTuple")));
		// A data-cell click must not reach the header behaviour.
		assertEquals(0, headers.getFiredEvents().size());

		// Row 0, column 2 is the header cell of Units, so only the header behaviour fires; the
		// cell behaviour keeps the single event from the first click.
		grid.click(grid.getCell(0, 2));
		assertEquals("[Measures].[Units]", ((TupleMember) fired(headers).getProperty("Member")).getUniqueName());
		assertEquals(1, cells.getFiredEvents().size());
	}

	@Test
	public void gridCellClicksReadTheDataBloxTheGridGotAfterItsFirstRender() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		// With the default DataBloxComponent destroyed, the grid gets no DataBlox at its first
		// render. addData binds a new one and initializes it at once because the report already
		// is, so only the second render's DataBlox is there for the click to read.
		host.data.destroy();
		BehaviorContextImpl cells = host.behavior("cells", "GridCellClickBehavior", null);
		host.render();
		host.addData("later");
		host.render();
		GridBrixModel grid = ((GridBlox) host.blox()).getBloxModel().getGrid();
		grid.click(grid.getCell(2, 1));
		assertEquals("[Region].[All].[West]", names((Tuple) fired(cells).getProperty("RowTuple")));
	}

	@Test
	public void chartPointClickFiresItsMembersAndPresentGridClicksFire() throws Exception {
		BehaviorHost host = new BehaviorHost("PresentBloxComponent");
		BehaviorContextImpl chart = host.behavior("chart", "ChartClickBehavior", null);
		BehaviorContextImpl cells = host.behavior("cells", "GridCellClickBehavior", null);
		host.render();
		PresentBlox present = (PresentBlox) host.blox();

		// The expected members show that index 1 picks Units and index 2 picks North; the Year
		// 2006 slicer member comes last.
		present.getChartBlox().getBloxModel().getChart().getChartComponent().selectDataPoint(1, 2);
		Member[] members = (Member[]) fired(chart).getProperty("Members");
		String[] expected = { "[Region].[All].[North]", "[Measures].[Units]", "[Year].[2006]" };
		assertEquals(expected.length, members.length);
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], members[i].getUniqueName());
		}

		GridBrixModel grid = present.getGridBlox().getBloxModel().getGrid();
		// In the present's own grid, row 1, column 2 is East's Units cell, and the event reports
		// its row index 1.
		grid.click(grid.getCell(1, 2));
		assertEquals(new Integer(1), fired(cells).getProperty("RowIndex"));
	}

	@Test
	public void toolbarButtonsWithOrWithoutImageFireOnClick() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		BehaviorContextImpl go = host.behavior("go", "ToolbarButtonBehavior",
			new Object[] { "ToolbarName", "standard", "Label", "Go", "Tooltip", "Run" });
		host.behavior("img", "ToolbarButtonBehavior",
			new Object[] { "ToolbarName", "standard", "Position", "0", "ImageURL", "go.gif", "ImageURLType", "THEME" });
		host.behavior("plain", "ToolbarButtonBehavior", new Object[] { "ToolbarName", "standard", "ImageURL", "stop.gif" });
		// split with limit -1 keeps empty trailing parts, so length - 1 counts how often the exact
		// toolbar markup appears, and it must appear once. The Position 0 image button comes
		// first, then Go and then the plain button, in the order they were added. ImageURLType
		// THEME is rendered as the bare theme attribute.
		String page = host.render();
		assertEquals(page, 1, page.split("<div class=\"Toolbar\" name=\"standard\"><div class=\"ToolbarButton\" "
			+ "src=\"go.gif\" theme></div><div class=\"ToolbarButton\" title=\"Run\">Go</div>"
			+ "<div class=\"ToolbarButton\" src=\"stop.gif\"></div></div>", -1).length - 1);

		// The toolbar is found by its name "standard"; get(1) is the Go button, since the Position
		// 0 button sits before it.
		ComponentContainer toolbar = (ComponentContainer) host.model().searchForComponent("standard");
		host.model().click(toolbar.get(1));
		assertEquals("onClickEvent", fired(go).getEventType());
	}

	@Test
	public void clickBehaviorsNeedTheirViewAndToolbar() throws Exception {
		// Each call builds a fresh host with one behaviour and expects render to throw the given
		// code. The cases are a grid click behaviour on a chart, a chart click behaviour on a
		// grid, a toolbar button on a DataBloxComponent view, and an unknown toolbar name.
		BehaviorHost.failsOnRender("ChartBloxComponent", "GridCellClickBehavior", null, -58306);
		BehaviorHost.failsOnRender("GridBloxComponent", "ChartClickBehavior", null, -58313);
		BehaviorHost.failsOnRender("DataBloxComponent", "ToolbarButtonBehavior", new Object[] { "ToolbarName", "standard" }, -58300);
		BehaviorHost.failsOnRender("GridBloxComponent", "ToolbarButtonBehavior", new Object[] { "ToolbarName", "nope" }, -58305);
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		// Adding and rendering both sit inside the try, so the test passes whichever of them
		// rejects Position -2 with -58304.
		try {
			host.behavior("b", "ToolbarButtonBehavior", new Object[] { "ToolbarName", "standard", "Position", "-2" });
			host.render();
			fail("position -2 taken");
		} catch (BloxBuilderException e) {
			assertEquals(-58304, e.getCode());
		}
	}
}
