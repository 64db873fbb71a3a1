/*
 * Checks the cube extractors against the in-memory Sales and Budget cubes that DataHost registers.
 * Each test builds a report whose DataBloxComponent runs DataHost.SALES, adds extractors with
 * property maps, and calls start, which binds the DataBlox to every extractor already added before
 * the report initializes. Later steps change the DataBlox query or selection and assert which
 * extractors rebuild their tables, so the steps within a test depend on their order. Error cases
 * use assertFails to check the code of the BloxBuilderException that a property change raises.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.assertFails;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.column;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.dataSet;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.dump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alphablox.blox.DataBloxBadConnectionException;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.Member;
import com.ibm.alphablox.bloxbuilder.common.datatype.MemberLevel;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;

import org.junit.Test;

/**
 * Cube data and metadata as tables, and member lists, from a DataBlox on the in-memory cube.
 */
public class CubeExtractorsTest {

	@Test
	public void cubeDataIsFlattenedIntoATable() throws Exception {
		// Each test makes its own host, so reports and bindings are never shared; the query puts
		// both measures on columns, the first year's quarters on rows and East in the slicer.
		DataHost host = new DataHost("cubes", DataHost.SALES);
		ComponentContextImpl plain = host.add("plain", CubeDataExtractor.class, new Object[0]);
		// IncludeHeaders adds a leading column of row member names, named after the row dimension,
		// so Time comes before Sales and Units.
		ComponentContextImpl headed = host.add("headed", CubeDataExtractor.class, new Object[] { "IncludeHeaders", Boolean.TRUE });
		// start must follow every add, because it binds only the extractors already in the report.
		host.start();
		// The values are the cube's East cells: Q1 holds Sales 10 and Units 1, Q2 holds 30 and 3,
		// and dump separates rows with semicolons.
		assertEquals("Sales,Units;10,1;30,3", dump(dataSet(plain)));
		assertEquals("Time,Sales,Units;Q1,10,1;Q2,30,3", dump(dataSet(headed)));

		// a new query reaches the extractors through the DataBlox; each column tuple is one column
		host.dataBlox.setPropertyValue("Query", "SELECT {([Region].[East], [Measures].[Sales]), "
			+ "([Region].[West], [Measures].[Sales])} ON COLUMNS, {[Time].[2006].children} ON ROWS FROM [Sales]");
		// Each column name joins the member names of its tuple with a space; 20 and 40 are the
		// West Sales cells set in DataHost.
		assertEquals("Time,East Sales,West Sales;Q1,10,20;Q2,30,40", dump(dataSet(headed)));

		// once destroyed, an extractor no longer follows its DataBlox
		CubeDataExtractor extractor = (CubeDataExtractor) headed.getInstance();
		headed.destroy();
		// A new result set is published on the same DataBlox, after which the destroyed extractor
		// is expected to hold no table at all.
		host.blox().updateResultSet();
		assertNull(extractor.getDataSet());
	}

	@Test
	public void cubesDimensionsAxesAndSlicerAsTables() throws Exception {
		DataHost host = new DataHost("cubes", DataHost.SALES);
		ComponentContextImpl cubes = host.add("cubes", CubeNameExtractor.class, new Object[0]);
		ComponentContextImpl current = host.add("current", DimensionExtractor.class, new Object[0]);
		ComponentContextImpl budget = host.add("budget", DimensionExtractor.class, new Object[] { "CubeName", "Budget" });
		ComponentContextImpl axes = host.add("axes", ResultSetDimensionExtractor.class, new Object[0]);
		// AxisIndex 1 limits the table to the row axis, which holds Time; without it every axis is
		// listed together with its index.
		ComponentContextImpl rows = host.add("rows", ResultSetDimensionExtractor.class, new Object[] { "AxisIndex", new Integer(1) });
		ComponentContextImpl slicer = host.add("slicer", SlicerExtractor.class, new Object[0]);
		host.start();
		assertEquals("Sales,Budget", column(dataSet(cubes), "Name"));
		assertEquals("Time,Region,Measures", column(dataSet(current), "DisplayName"));
		assertEquals("[Time],[Region],[Measures]", column(dataSet(current), "UniqueName"));
		// The Type values are the numbers passed to addDimension in DataHost: Time 1, Region 3,
		// Measures 2.
		assertEquals("1,3,2", column(dataSet(current), "Type"));
		assertEquals("Account", column(dataSet(budget), "DisplayName"));
		// Axes are listed in index order: Measures on columns at 0, Time on rows at 1, Region in
		// the slicer at 2.
		assertEquals("Measures,Time,Region", column(dataSet(axes), "DisplayName"));
		assertEquals("0,1,2", column(dataSet(axes), "AxisIndex"));
		assertEquals("Time", column(dataSet(rows), "DisplayName"));
		// The slicer table has one row per slicer member; East is at level 1 and is a leaf.
		assertEquals("DimensionDisplayName,DimensionUniqueName,MemberDisplayName,MemberUniqueName,MemberLevel,MemberLeaf;"
			+ "Region,[Region],East,[Region].[East],1,true", dump(dataSet(slicer)));

		// a selected member replaces the slicer member; a new result set rebuilds the axis tables
		// but not the metadata ones
		Member west = ((MDBMetaData) host.blox().getMetaData()).resolveMember("[Region].[West]");
		// The selection goes through the component context, and the slicer table then reports West
		// instead of the query's East.
		host.dataBlox.invokeMethod("setSelectedMembers", new Object[] { new Member[] { west } });
		assertEquals("West", column(dataSet(slicer), "MemberDisplayName"));
		DataSet dimensions = dataSet(current);
		host.dataBlox.setPropertyValue("Query", "SELECT {[Measures].[Sales]} ON COLUMNS FROM [Sales] WHERE ([Region].[East])");
		// assertSame checks identity: the dimension table of the Sales cube is kept, not rebuilt,
		// when the query changes.
		assertSame(dimensions, dataSet(current));
		// The new query has no row axis, so only the column and slicer dimensions remain.
		assertEquals("Measures,Region", column(dataSet(axes), "DisplayName"));
		// The earlier selection of West still overrides the new query's East slicer.
		assertEquals("West", column(dataSet(slicer), "MemberDisplayName"));
	}

	@Test
	public void membersOfADimensionByLevel() throws Exception {
		DataHost host = new DataHost("cubes", DataHost.SALES);
		ComponentContextImpl members = host.add("members", MemberExtractor.class, new Object[] { "DimensionName", "Time" });
		ComponentContextImpl visible = host.add("visible", ResultSetMemberExtractor.class, new Object[] {
			"DimensionName", "Time", "MemberName", "[Time].[2006].[Q1]", "Level", MemberLevel.GENERATION });
		host.start();
		// With no MemberName set, the table lists the top members of Time, the two year members.
		assertEquals("2006,2007", column(dataSet(members), "DisplayName"));
		// Each case gives a member, a level and the expected names; LEAVES yields Jan, Feb and the
		// childless Q2, while GENERATION of Q1 takes every member at its depth, including the
		// other year's Q1.
		Object[][] levels = {
			{ "[Time].[2006]", MemberLevel.CHILDREN, "Q1,Q2" },
			{ "[Time].[2006]", MemberLevel.DESCENDANTS, "Q1,Jan,Feb,Q2" },
			{ "[Time].[2006]", MemberLevel.LEAVES, "Jan,Feb,Q2" },
			{ "[Time].[2006]", MemberLevel.SIBLINGS, "2006,2007" },
			{ "[Time].[2006].[Q1]", MemberLevel.SIBLINGS, "Q1,Q2" },
			{ "[Time].[2006].[Q1]", MemberLevel.GENERATION, "Q1,Q2,Q1" },
			{ "[Time].[2006].[Q1]", MemberLevel.SELF, "Q1" } };
		for (int i = 0; i < levels.length; i++) {
			members.setPropertyValue("MemberName", levels[i][0]);
			members.setPropertyValue("Level", levels[i][1]);
			// The level's toString is the assertion message, so a failure names its case.
			assertEquals(levels[i][1].toString(), levels[i][2], column(dataSet(members), "DisplayName"));
		}
		// The loop ends on the SELF case, so the full table shows Q1 alone: level 2, not a leaf,
		// its parent, and a Member cell printed as the unique name.
		assertEquals("DisplayName,UniqueName,Level,Leaf,Parent,Member;"
			+ "Q1,[Time].[2006].[Q1],2,false,[Time].[2006],[Time].[2006].[Q1]", dump(dataSet(members)));
		members.setPropertyValue("MemberName", "[Time].[2006]");
		members.setPropertyValue("Level", MemberLevel.DESCENDANTS);
		// GenerationLevel 3 keeps only the descendants at level 3, the months under Q1; Q2 sits at
		// level 2 and is dropped even though it is a leaf.
		members.setPropertyValue("GenerationLevel", new Integer(3));
		assertEquals("Jan,Feb", column(dataSet(members), "DisplayName"));

		// only the members the result set shows; a new result set rebuilds this list only
		assertEquals("[Time].[2006].[Q1],[Time].[2006].[Q2]", column(dataSet(visible), "UniqueName"));
		// Kept so that assertSame below can prove the query change leaves this metadata table
		// untouched.
		DataSet all = dataSet(members);
		host.dataBlox.setPropertyValue("Query", "SELECT {[Measures].[Sales]} ON COLUMNS, "
			+ "{[Time].[2006].[Q1], [Time].[2007].[Q1]} ON ROWS FROM [Sales]");
		// The rows are now the Q1 of each year, and the visible list follows them.
		assertEquals("[Time].[2006].[Q1],[Time].[2007].[Q1]", column(dataSet(visible), "UniqueName"));
		assertSame(all, dataSet(members));
	}

	@Test
	public void unknownNamesEmptyResultsAndServerErrors() throws Exception {
		DataHost host = new DataHost("cubes", DataHost.SALES);
		ComponentContextImpl members = host.add("members", MemberExtractor.class, new Object[] { "DimensionName", "Time" });
		ComponentContextImpl visible = host.add("visible", ResultSetMemberExtractor.class, new Object[] { "DimensionName", "Time" });
		ComponentContextImpl dimensions = host.add("dimensions", DimensionExtractor.class, new Object[0]);
		ComponentContextImpl axes = host.add("axes", ResultSetDimensionExtractor.class, new Object[0]);
		ComponentContextImpl data = host.add("data", CubeDataExtractor.class, new Object[0]);
		host.start();
		// Each case sets a value the cube lacks: generation 0, an absent year, an absent
		// dimension, an absent cube, and an axis index below zero.
		assertFails(-58213, members, "GenerationLevel", new Integer(0));
		assertFails(-58207, members, "MemberName", "[Time].[1999]");
		assertFails(-58206, members, "DimensionName", "Nope");
		// A Time member that exists in the cube but is off the result set's rows gets a code of
		// its own.
		assertFails(-58212, visible, "MemberName", "[Time].[2007]");
		assertFails(-58211, visible, "DimensionName", "Nope");
		assertFails(-58204, dimensions, "CubeName", "Nope");
		assertFails(-58210, axes, "AxisIndex", new Integer(-1));

		// a leaf has no children: no rows; no column or row axis: one unnamed cell
		host.dataBlox.setPropertyValue("Query", "SELECT {[Measures].[Sales]} ON COLUMNS, {[Time].[2006].[Q2].children} ON ROWS FROM [Sales]");
		// Q2 has no children, so the row axis is empty and only the header is left.
		assertEquals("Sales", dump(dataSet(data)));
		host.dataBlox.setPropertyValue("Query", "SELECT FROM [Sales] WHERE ([Time].[2006].[Q1], [Region].[West], [Measures].[Units])");
		// With no column or row axis, the table has one unnamed column and one row holding the
		// single cell, Q1 West Units, which the cube sets to 2.
		assertEquals(";2", dump(dataSet(data)));

		// without a query the DataBlox is not connected: the extractor reports it and gives no table
		DataHost idle = new DataHost("cubes", null);
		ComponentContextImpl cubes = idle.add("cubes", CubeNameExtractor.class, new Object[0]);
		idle.start();
		assertNull(dataSet(cubes));
		assertTrue(cubes.getErrors().get(0) instanceof DataBloxBadConnectionException);
	}
}
