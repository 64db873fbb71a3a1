/*
 * Tests behaviours that change how a view analyses and lays out its data: Top N and Bottom N
 * analyses, a butterfly layout, comments on the grid's DataBlox and a drill filter. Each test
 * renders a BehaviorHost and then reads the blox directly. It checks the analyses and layouts
 * list, whether comments are open, or whether given drills go through. The last test expects fixed
 * error codes for views a behaviour cannot use and for bad settings, checked at render or when a
 * property is set.
 */
package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.GridBlox;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.uimodel.tags.analysis.AbstractAnalysis;
import com.alphablox.blox.uimodel.tags.internal.ButterflyLayout;
import com.alphablox.blox.uimodel.tags.layout.AbstractLayout;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.descriptor.BehaviorContextImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Analyses and layouts on a view, grid comments and drill limits. */
public class ViewBehaviorsTest {

	@Test
	public void topAndBottomNPickRowsAndButterflyLayoutIsAttached() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		// Values are given in upper case, but the blox holds them in lower case, as the asserts on
		// membersToAnalyze and position show.
		host.behavior("top", "TopNBehavior", new Object[] { "Number", "2", "MembersToAnalyze", "ALL" });
		host.behavior("bottom", "BottomNBehavior", new Object[] { "Number", "1" });
		host.behavior("fly", "ButterflyLayoutBehavior", new Object[] { "Name", "fly", "Position", "RIGHT" });
		String page = host.render();
		DataViewBlox blox = (DataViewBlox) host.blox();
		// Analyses are listed in the order their behaviours were added, so index 0 is top and 1 is
		// bottom.
		AbstractAnalysis top = (AbstractAnalysis) blox.getAnalyses().get(0);
		assertEquals("2", top.getProperty("number"));
		assertEquals("all", top.getProperty("membersToAnalyze"));
		assertEquals("1", ((AbstractAnalysis) blox.getAnalyses().get(1)).getProperty("number"));
		AbstractLayout fly = (AbstractLayout) blox.getLayouts().get(0);
		assertTrue(fly instanceof ButterflyLayout);
		assertEquals("right", fly.getProperty("position"));
		assertTrue(page, page.indexOf("<div class=\"Layout\" type=\"ButterflyLayout\" name=\"fly\">") > 0);
	}

	@Test
	public void commentsOpenOnTheGridsDataBlox() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		host.behavior("notes", "CommentsBehavior",
			new Object[] { "Enabled", "true", "CollectionName", "notes", "DataSourceName", "behaviorCubes" });
		host.render();
		assertTrue(((GridBlox) host.blox()).getDataBlox().getCommentsBlox().isOpen());
	}

	@Test
	public void drillFilterPassesDrillsWithinItsLevelAndCancelsDeeperOnes() throws Exception {
		BehaviorHost host = new BehaviorHost("GridBloxComponent");
		// DRILL_DOWN with Level 2 lets drill-downs reach generation 2 and cancels deeper ones;
		// drill-ups are left alone.
		host.behavior("limit", "DrillFilterBehavior", new Object[] { "DrillAction", "DRILL_DOWN", "Level", "2" });
		host.render();
		GridBlox grid = (GridBlox) host.blox();
		MDBResultSet rs = (MDBResultSet) grid.getDataBlox().getResultSet();
		assertTrue("drill-ups are not limited", grid.drillUp(rs.resolveTupleMember("[Region].[All].[East]", true)));
		// The result set is read again after the drill-up, before the next member is resolved.
		rs = (MDBResultSet) grid.getDataBlox().getResultSet();
		// From All at generation 1, a depth of 2 asks for the leaves Boston, NYC and LA at
		// generation 3, past Level 2, so drillDown returns false. A depth of 1 asks for the
		// children at generation 2, which pass.
		assertFalse("leaves at generation 3", grid.drillDown(rs.resolveTupleMember("[Region].[All]", true), 2));
		assertTrue("children at generation 2", grid.drillDown(rs.resolveTupleMember("[Region].[All]", true), 1));
	}

	@Test
	public void viewBehaviorsNeedTheirViewAndValidSettings() throws Exception {
		// A view that lacks what a behaviour needs fails at render, and so does a comments data
		// source that is not registered.
		BehaviorHost.failsOnRender("DataBloxComponent", "TopNBehavior", null, -58301);
		BehaviorHost.failsOnRender("DataBloxComponent", "ButterflyLayoutBehavior", null, -58301);
		BehaviorHost.failsOnRender("ChartBloxComponent", "DrillFilterBehavior", null, -58301);
		BehaviorHost.failsOnRender("ChartBloxComponent", "CommentsBehavior", null, -58306);
		BehaviorHost.failsOnRender("GridBloxComponent", "CommentsBehavior",
			new Object[] { "CollectionName", "notes", "DataSourceName", "nope" }, -58302);
		// On an initialized behaviour Level is checked as it is set, so -2 throws from
		// setPropertyValue without any render.
		BehaviorContextImpl limit = new BehaviorHost("GridBloxComponent").behavior("limit", "DrillFilterBehavior", null);
		limit.initialize();
		try {
			limit.setPropertyValue("Level", "-2");
			fail("level -2 taken");
		} catch (BloxBuilderException e) {
			assertEquals(-58312, e.getCode());
		}
	}
}
