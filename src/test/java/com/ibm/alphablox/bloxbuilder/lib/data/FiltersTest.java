/*
 * Tests the filter chain on a StaticDataSetExtractor whose table has four rows of Region, Product,
 * Sales and Flag, with one null Sales cell. The host has no DataBlox, so start binds nothing and
 * only initializes the report. Each test adds filters through filter, and the assertions expect
 * them to run on the extractor's output in the order they were added. Changing a filter property
 * after start makes the extractor publish again at once, and published reads the table from its
 * last fired event.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.assertFails;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.column;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.dump;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.props;
import static com.ibm.alphablox.bloxbuilder.lib.data.DataHost.published;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alphablox.server.data.utils.MissingValue;
import com.ibm.alphablox.bloxbuilder.common.datatype.BeginEnd;
import com.ibm.alphablox.bloxbuilder.common.datatype.FormatType;
import com.ibm.alphablox.bloxbuilder.common.datatype.SortDirection;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.BehaviorContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.lib.component.DataSetGridComponent;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.PatternSyntaxException;

import org.junit.Test;

/**
 * Filters under a StaticDataSetExtractor: the chain, selecting, sorting, rewriting and merging.
 */
public class FiltersTest {

	private final DataHost host;
	private final ComponentContextImpl extractor;

	/**
	 * JUnit 4 builds a new instance for each test method, so every test starts with its own host
	 * and an unfiltered extractor.
	 */
	public FiltersTest() throws Exception {
		// A null data source name adds no DataBloxComponent, so there is no DataBlox to bind.
		host = new DataHost(null, null);
		extractor = host.add("static", StaticDataSetExtractor.class, new Object[] { "DataSet", table(
			new String[] { "Region", "Product", "Sales", "Flag" },
			new Class[] { String.class, String.class, Integer.class, String.class },
			new Object[][] {
				{ "East", "Tea", new Integer(1200), "Y" },
				{ "West", "Tea", new Integer(800), "N" },
				{ "North", "Milk", null, "Y" },
				{ "East", "Milk", new Integer(300), "N" } }) });
	}

	/**
	 * Column types are set before any cells, and each cell is placed by its row and column index;
	 * a null entry prints as null in dump.
	 */
	private static DataSet table(String[] names, Class[] types, Object[][] rows) throws Exception {
		DataSetImpl table = new DataSetImpl("test");
		for (int col = 0; col < names.length; col++) {
			table.addColumn(names[col]);
			table.setColumnType(names[col], types[col]);
		}
		for (int row = 0; row < rows.length; row++) {
			for (int col = 0; col < names.length; col++) {
				table.setCellValue(row, col, rows[row][col]);
			}
		}
		return table;
	}

	private BehaviorContextImpl filter(String id, Class filter, Object[] props) throws Exception {
		return extractor.addFilter(id, filter.getName(), props(props));
	}

	@Test
	public void aFilterChangeMakesItsExtractorPublishAgainToTheGridBoundToIt() throws Exception {
		BehaviorContextImpl sort = filter("sort", SortColumnsFilter.class, new Object[] { "SortColumnNames", new String[] { "Sales" } });
		ComponentContextImpl grid = host.add("grid", DataSetGridComponent.class, new Object[0]);
		extractor.bind("dataSetChangedEvent", "DataSet", "grid", "DataSet");
		host.start();
		// The grid gets the table through the binding on dataSetChangedEvent; an ascending sort
		// puts the null Sales last.
		assertEquals("300,800,1200,null", column((DataSet) grid.getPropertyValue("DataSet"), "Sales"));
		// A Direction change publishes again, and the binding carries the new table to the grid
		// without another start; the null stays last in either direction.
		sort.setPropertyValue("Direction", SortDirection.DESCENDING);
		assertEquals("1200,800,300,null", column((DataSet) grid.getPropertyValue("DataSet"), "Sales"));
	}

	@Test
	public void rowsAndColumnsAreSelectedAndSorted() throws Exception {
		BehaviorContextImpl columns = filter("columns", ColumnFilter.class, new Object[] { "ExcludedColumnNames", new String[] { "Flag" } });
		// IncludePattern is a regular expression matched against Region, so North drops out.
		filter("rows", ColumnValueFilter.class, new Object[] { "FilterColumnName", "Region", "IncludePattern", "East|West" });
		filter("sort", SortColumnsFilter.class, new Object[] {
			"SortColumnNames", new String[] { "Region", "Sales" }, "Direction", SortDirection.DESCENDING });
		// After the descending sort, distinct keeps the first row of each Region: West 800, then
		// East 1200, while East 300 is dropped.
		filter("distinct", DistinctValuesFilter.class, new Object[] { "ValuesColumnName", "Region" });
		host.start();
		assertEquals("Region,Product,Sales;West,Tea,800;East,Tea,1200", dump(published(extractor)));
		// Only the included columns remain, in the input's order, Region before Sales, even though
		// the list names Sales first.
		columns.setPropertyValue("IncludedColumnNames", new String[] { "Sales", "Region" });
		assertEquals("Region,Sales;West,800;East,1200", dump(published(extractor)));
	}

	@Test
	public void aDroppedColumnKeepsTheTypesOfTheOthers() throws Exception {
		filter("columns", ColumnFilter.class, new Object[] { "ExcludedColumnNames", new String[] { "Region" } });
		filter("format", DataFormatFilter.class, new Object[] {
			"FormatColumnName", "Sales", "FormatType", FormatType.NUMBER, "Pattern", "#,##0" });
		host.start();
		// Dropping Region moves Sales to index 1, yet the format filter still treats it as Integer
		// and turns 1200 into 1,200; the null cell is left as null.
		assertEquals("1,200,800,null,300", column(published(extractor), "Sales"));
	}

	@Test
	public void valuesAreFormattedAndReplaced() throws Exception {
		BehaviorContextImpl number = filter("number", DataFormatFilter.class, new Object[] {
			"FormatColumnName", "Sales", "FormatType", FormatType.NUMBER, "Pattern", "#,##0.0" });
		// With no FormatType given, the pattern acts as a message pattern in which {0} is the cell
		// value, as the angle-bracketed products show.
		filter("message", DataFormatFilter.class, new Object[] { "FormatColumnName", "Product", "Pattern", "<{0}>" });
		BehaviorContextImpl flags = filter("flags", ReplaceValuesFilter.class, new Object[] { "ValuesColumnName", "Flag",
			"TargetColumnType", "java.lang.Boolean", "FromValues", new Object[] { "Y", "N" }, "ToValues", new Object[] { "true", "false" } });
		host.start();
		DataSet out = published(extractor);
		assertEquals("Region,Product,Sales,Flag;East,<Tea>,1,200.0,true;West,<Tea>,800.0,false;"
			+ "North,<Milk>,null,true;East,<Milk>,300.0,false", dump(out));
		// Formatting turns Sales into a String column, while the replaced Flag values take the
		// TargetColumnType, Boolean.
		assertEquals(String.class, out.getColumnType("Sales"));
		assertEquals(Boolean.class, out.getColumnType(3));
		assertEquals(Boolean.TRUE, out.getCellValue(0, 3));
		// a change after the start is published at once
		number.setPropertyValue("FormatType", FormatType.MESSAGE);
		// As a message pattern with no placeholder, the number pattern becomes the first Sales
		// cell's text itself.
		assertEquals("#,##0.0", published(extractor).getCellValue(0, 2));
		// the data set published before keeps the format it was made with
		assertEquals("1,200.0", out.getCellValue(0, 2));
		flags.setPropertyValue("TargetColumnType", "java.lang.String");
		assertEquals(String.class, published(extractor).getColumnType(3));
		flags.setPropertyValue("ValuesColumnName", "Region");
		// Once replacement moves to Region, Flag is left unreplaced, so its first cell is Y again.
		assertEquals("Y", published(extractor).getCellValue(0, 3));
		// with no column to format, an unknown column's type is the input's answer
		number.setPropertyValue("FormatColumnName", null);
		// With no column to format, the type of a column the table lacks comes back null.
		assertNull(published(extractor).getColumnType("Nope"));
	}

	@Test
	public void datesAreFormattedAndANullDateIsLeftAsItIs() throws Exception {
		BehaviorContextImpl date = filter("date", DataFormatFilter.class, new Object[] { "FormatType", FormatType.DATE, "Pattern", "yyyy-MM-dd" });
		host.start();
		// The table is swapped after start; the date filter acts only once FormatColumnName names
		// the Calendar column Day, and the null cell stays null.
		extractor.setPropertyValue("DataSet", table(new String[] { "Day" }, new Class[] { Calendar.class },
			new Object[][] { { new GregorianCalendar(2006, Calendar.SEPTEMBER, 15) }, { null } }));
		date.setPropertyValue("FormatColumnName", "Day");
		assertEquals("Day;2006-09-15;null", dump(published(extractor)));
	}

	@Test
	public void rowsAndColumnsOfOtherTablesAreMerged() throws Exception {
		filter("rows", RowMergeFilter.class, new Object[] { "Position", BeginEnd.BEGIN, "RowsToMerge", table(
			new String[] { "Region", "Product", "Sales" }, new Class[] { String.class, String.class, String.class },
			new Object[][] { { "All", "-", "n/a" } }) });
		filter("columns", ColumnMergeFilter.class, new Object[] { "ColumnsToMerge", table(
			new String[] { "Target" }, new Class[] { Integer.class }, new Object[][] { { new Integer(1000) }, { new Integer(900) } }) });
		host.start();
		DataSet out = published(extractor);
		// The merged row goes first and has no Flag, so that cell is null; Target values follow
		// row index after the merge: 1000 for All, 900 for East Tea, and null for the rest.
		assertEquals("Region,Product,Sales,Flag,Target;All,-,n/a,null,1000;East,Tea,1200,Y,900;West,Tea,800,N,null;"
			+ "North,Milk,null,Y,null;East,Milk,300,N,null", dump(out));
		// The merged "n/a" makes Sales a String column, so 1200 comes out as the text "1200".
		assertEquals(String.class, out.getColumnType(2));
		assertEquals("1200", out.getCellValue(1, 2));
	}

	@Test
	public void unknownColumnsBadPatternsAndEmptyResults() throws Exception {
		BehaviorContextImpl rows = filter("rows", ColumnValueFilter.class, new Object[] { "FilterColumnName", "Region", "IncludePattern", ".*" });
		BehaviorContextImpl distinct = filter("distinct", DistinctValuesFilter.class, new Object[] { "ValuesColumnName", "Sales" });
		BehaviorContextImpl sort = filter("sort", SortColumnsFilter.class, new Object[0]);
		host.start();
		// Naming a column the table lacks raises this code in both the sort filter and the row
		// filter.
		assertFails(-58209, sort, "SortColumnNames", new String[] { "Nope" });
		sort.setPropertyValue("SortColumnNames", null);
		assertFails(-58209, rows, "FilterColumnName", "Nope");
		rows.setPropertyValue("FilterColumnName", "Region");
		try {
			// A malformed expression surfaces as a BloxBuilderException whose cause is the
			// PatternSyntaxException.
			rows.setPropertyValue("IncludePattern", "(");
			fail();
		} catch (BloxBuilderException e) {
			assertTrue(e.getCause() instanceof PatternSyntaxException);
		}
		rows.setPropertyValue("IncludePattern", "South");
		// No Region matches South, so only the header is published.
		assertEquals("Region,Product,Sales,Flag", dump(published(extractor)));

		// missing values are merged into one distinct value, or dropped
		rows.setPropertyValue("FilterColumnName", null);
		rows.setPropertyValue("IncludePattern", ".*");
		// With the filter column cleared and the pattern at .*, the row filter keeps every row of
		// this single-column table.
		extractor.setPropertyValue("DataSet", table(new String[] { "Sales" }, new Class[] { Integer.class }, new Object[][] {
			{ new MissingValue() }, { new Integer(5) }, { new MissingValue() } }));
		// The two MissingValue cells merge into one distinct value, printed as Missing, which
		// comes after 5.
		assertEquals("Sales;5;Missing", dump(published(extractor)));
		distinct.setPropertyValue("IncludeMissingValue", Boolean.FALSE);
		// IncludeMissingValue false drops the missing value entirely.
		assertEquals("Sales;5", dump(published(extractor)));
	}
}
