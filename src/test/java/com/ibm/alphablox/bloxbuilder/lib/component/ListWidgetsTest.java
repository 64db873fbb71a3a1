/*
 * Tests the list widgets (select box, radio button group, checkbox group) and the DataSet grid.
 * Each is fed a DataSet or label and value arrays, rendered, then driven through its UI model or
 * by property changes, and the fired events and later renders are checked. The `sales` helper
 * builds the Region/Sales tables that most tests share. Selections made by label, by value or from
 * a Boolean column are covered, and so are repeated labels and rejected column names.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.component.ComponentException;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * List widgets and the DataSet grid, fed from DataSets, rendered, then driven by the user's
 * selections.
 */
public class ListWidgetsTest {

	/**
	 * Column names and their types, kept parallel and passed together to `WidgetHost.table`.
	 */
	private static final String[] REGION_SALES = { "Region", "Sales" };
	private static final Class[] STRING_INTEGER = { String.class, Integer.class };

	/**
	 * JUnit builds a new test instance for each test method, so every test gets a fresh host and
	 * report.
	 */
	private final WidgetHost host = new WidgetHost();

	/**
	 * Builds one row per region, with Sales set to 10 times the 1-based row number. For example,
	 * {"East", "West", "North"} gives 10, 20 and 30.
	 */
	private static DataSet sales(String[] regions) throws Exception {
		Object[][] rows = new Object[regions.length][];
		for (int i = 0; i < regions.length; i++) {
			rows[i] = new Object[] { regions[i], new Integer(10 * (i + 1)) };
		}
		return WidgetHost.table(REGION_SALES, STRING_INTEGER, rows);
	}

	@Test
	public void selectBoxFedFromADataSetFiresTheChosenLabelsValuesAndRows() throws Exception {
		// A multi-select list three rows high whose options show Region as the label and carry
		// Sales as the value.
		ComponentContextImpl select = host.add("s", SelectComponent.class, new Object[] { "MultiSelect", Boolean.TRUE,
			"Size", new Integer(3), "LabelsColumnName", "Region", "ValuesColumnName", "Sales",
			"DataSet", sales(new String[] { "East", "West", "North" }) }, new String[0]);
		// A second select with the columns swapped (Sales labels, Region values) and no
		// multi-select, fed a single East row.
		ComponentContextImpl drop = host.add("d", SelectComponent.class, new Object[] { "LabelsColumnName", "Sales",
			"ValuesColumnName", "Region", "DataSet", sales(new String[] { "East" }) }, new String[0]);
		String html = host.render();
		// West is the second row, so its option carries the value 20.
		assertTrue(html, html.indexOf("<option value=\"20\">West</option>") >= 0);

		// Selects rows 0 and 2, which are East and North.
		WidgetHost.model(select).select("Select", new int[] { 0, 2 });

		// Exactly two events are expected, the selection event first and then the data event.
		assertEquals("selectionChangedEvent dataChangedEvent", WidgetHost.types(select));
		BloxBuilderEvent e = WidgetHost.last(select, "selectionChangedEvent");
		assertArrayEquals(new Integer[] { new Integer(0), new Integer(2) }, (Object[]) e.getProperty("SelectedIndexes"));
		assertArrayEquals(new String[] { "East", "North" }, (Object[]) e.getProperty("SelectedLabels"));
		// The values come from the Sales column of rows 0 and 2, which are 10 and 30.
		assertArrayEquals(new Object[] { new Integer(10), new Integer(30) }, (Object[]) e.getProperty("SelectedValues"));
		// The data event's DataSet holds only the selected rows, so North moves from row 2 to row
		// 1.
		DataSet rows = (DataSet) WidgetHost.last(select, "dataChangedEvent").getProperty("DataSet");
		assertEquals(2, rows.getRowCount());
		assertEquals("North", rows.getCellValue(1, 0));
		assertTrue(host.render().indexOf("<option value=\"30\" selected>North</option>") >= 0);
		// the same selection again fires nothing
		WidgetHost.model(select).select("Select", new int[] { 0, 2 });
		// The count stays at the two events fired before.
		assertEquals(2, select.getFiredEvents().size());
		// a drop-down given a new DataSet fires its first item with the new value
		drop.setPropertyValue("DataSet", sales(new String[] { "West" }));
		// The Values column is Region, so the new single row's value is "West". The check reads
		// the first event `drop` ever fired, so nothing must fire before the DataSet changes.
		assertEquals("West", ((BloxBuilderEvent) drop.getFiredEvents().get(0)).getProperty("SelectedValue"));
	}

	@Test
	public void radioButtonClickSelectsOneItem() throws Exception {
		// Labels and Values are parallel arrays, giving the pairs Small/S, Medium/M and Large/L.
		ComponentContextImpl radios = host.add("rb", RadioButtonGroup.class, new Object[] {
			"Labels", new String[] { "Small", "Medium", "Large" }, "Values", new Object[] { "S", "M", "L" } }, new String[0]);
		host.render();
		BloxModel model = WidgetHost.model(radios);
		// Clicks item 1 of the Group container, which is Medium.
		model.click(((ComponentContainer) model.searchForComponent("Group")).get(1));

		BloxBuilderEvent e = WidgetHost.last(radios, "selectionChangedEvent");
		// Index, label and value all come from the same position, 1.
		assertEquals(new Integer(1), e.getProperty("SelectedIndex"));
		assertEquals("Medium", e.getProperty("SelectedLabel"));
		assertEquals("M", e.getProperty("SelectedValue"));
		assertEquals("Medium", ((RadioButtonGroup) radios.getInstance()).getSelectedLabel());
		assertTrue(host.render().indexOf("group=\"r_rb\" checked>Medium") >= 0);
		// a new list drops the selection
		radios.setPropertyValue("Labels", new String[] { "Yes" });
		// Replacing the labels leaves no item selected, so the getter returns null.
		assertNull(((RadioButtonGroup) radios.getInstance()).getSelectedLabel());
	}

	@Test
	public void checkboxClicksAddAndRemoveItems() throws Exception {
		ComponentContextImpl boxes = host.add("cg", CheckboxGroup.class, new Object[] {
			"Labels", new String[] { "a", "b", "c" } }, new String[0]);
		host.render();
		BloxModel model = WidgetHost.model(boxes);
		ComponentContainer group = (ComponentContainer) model.searchForComponent("Group");
		// Clicks toggle items: boxes 0 and 2 give {"a", "c"}, and clicking box 0 again leaves only
		// "c".
		model.click(group.get(0));
		model.click(group.get(2));
		assertArrayEquals(new String[] { "a", "c" }, (Object[]) WidgetHost.last(boxes, "selectionChangedEvent").getProperty("SelectedLabels"));
		model.click(group.get(0));
		assertArrayEquals(new String[] { "c" }, ((CheckboxGroup) boxes.getInstance()).getSelectedLabels());
		// a cleared selection unchecks every box
		boxes.setPropertyValue("SelectedLabels", null);
		// The check covers the whole page, so no component in the report may render as checked.
		assertTrue(host.render().indexOf("checked") < 0);
	}

	@Test
	public void newGroupLaysOutOneColumnOfDefaultSizedItems() throws Exception {
		host.add("cg", CheckboxGroup.class, new Object[] { "Labels", new String[] { "a" } }, new String[0]);
		String html = host.render();
		// The expected markup fixes what a new group gets when no layout is set: a "grid 1" layout
		// and boxes 125 wide and 22 high.
		assertTrue(html, html.indexOf("name=\"Group\" layout=\"grid 1\"><div class=\"CheckBox\" name=\"Checkbox\" width=\"125\" height=\"22\">a") >= 0);
	}

	@Test
	public void gridShowsTheDataSetAndSelectedCellsFireTheirValues() throws Exception {
		ComponentContextImpl grid = host.add("g", DataSetGridComponent.class, new Object[] {
			"DataSet", sales(new String[] { "East", "West" }) }, new String[] { "selectionChangedEvent" });
		String html = host.render();
		// The header row is bold and locked, and shows the column names centered.
		assertTrue(html, html.indexOf("<div class=\"GridRow\" style=\"font-weight: bold\" header locked><div class=\"GridCell\">"
			+ "<div class=\"Static\" align=\"center\">Region</div></div>") >= 0);
		// String cells are aligned left and Integer cells right; for example West is followed by
		// 20.
		assertTrue(html, html.indexOf("align=\"left\">West</div></div><div class=\"GridCell\"><div class=\"Static\" align=\"right\">20<") >= 0);

		// Read as row, column pairs with the header as row 0, the array {1, 1, 2, 1} picks the
		// Sales cells of East and West. Their values fire as the strings "10" and "20", not as
		// Integers.
		WidgetHost.model(grid).select("Grid", new int[] { 1, 1, 2, 1 });
		assertArrayEquals(new String[] { "10", "20" }, (Object[]) WidgetHost.last(grid, "selectionChangedEvent").getProperty("SelectedValues"));

		// a new DataSet rebuilds the rows
		grid.setPropertyValue("DataSet", sales(new String[] { "South" }));
		html = host.render();
		// Only the new row is rendered; East from the old DataSet is gone.
		assertTrue(html, html.indexOf("South") > 0 && html.indexOf("East") < 0);
	}

	@Test
	public void selectionByLabelOrValueFindsTheVisibleItemWhenLabelsRepeat() throws Exception {
		// The label A appears twice, with values "1" and "2".
		ComponentContextImpl select = host.add("s", SelectComponent.class, new Object[] { "Size", new Integer(4),
			"Labels", new String[] { "A", "A", "B", "C" }, "Values", new Object[] { "1", "2", "3", "4" } }, new String[0]);
		host.render();
		select.setPropertyValue("SelectedLabels", new String[] { "B" });
		// Label B is item 2, whose value is "3".
		assertEquals("3", WidgetHost.last(select, "selectionChangedEvent").getProperty("SelectedValue"));
		select.setPropertyValue("SelectedValues", new Object[] { "4" });
		// Value "4" is item 3, whose label is C.
		assertEquals("C", WidgetHost.last(select, "selectionChangedEvent").getProperty("SelectedLabel"));
		// a label or value not in the list selects nothing
		select.setPropertyValue("SelectedLabels", new String[] { "B", "Nowhere" });
		assertArrayEquals(new String[] { "B" }, (Object[]) WidgetHost.last(select, "selectionChangedEvent").getProperty("SelectedLabels"));
		// A value found in no item selects nothing, so `SelectedLabel` is null.
		select.setPropertyValue("SelectedValues", new Object[] { "9" });
		assertNull(WidgetHost.last(select, "selectionChangedEvent").getProperty("SelectedLabel"));
	}

	@Test
	public void selectedRowsColumnSelectsTheVisibleItemWhenLabelsRepeat() throws Exception {
		// Only the West row has TRUE in the Boolean column Chosen.
		DataSet ds = WidgetHost.table(new String[] { "Region", "Chosen" }, new Class[] { String.class, Boolean.class },
			new Object[][] { { "East", Boolean.FALSE }, { "East", Boolean.FALSE }, { "West", Boolean.TRUE } });
		ComponentContextImpl radios = host.add("rb", RadioButtonGroup.class, new Object[] {
			"SelectedRowsColumnName", "Chosen", "DataSet", ds }, new String[0]);
		ComponentContextImpl all = host.add("all", RadioButtonGroup.class, new Object[] { "ShowUnique", Boolean.FALSE,
			"SelectedRowsColumnName", "Chosen", "DataSet", WidgetHost.table(new String[] { "Region", "Chosen" }, new Class[] {
			String.class, Boolean.class }, new Object[][] { { "East", Boolean.FALSE }, { "East", Boolean.TRUE } }) }, new String[0]);
		host.render();
		// No selection is made by hand; the TRUE row in Chosen selects West by the time of the
		// first render.
		assertEquals("West", WidgetHost.last(radios, "selectionChangedEvent").getProperty("SelectedLabel"));
		// The data event's DataSet holds just the selected row, so West sits at row 0, column 0.
		assertEquals("West", ((DataSet) WidgetHost.last(radios, "dataChangedEvent").getProperty("DataSet")).getCellValue(0, 0));
		// with repeated labels shown, each row is an item of its own
		assertEquals(new Integer(1), WidgetHost.last(all, "selectionChangedEvent").getProperty("SelectedIndex"));
	}

	@Test
	public void unknownColumnNameAndNonBooleanSelectedRowsColumnAreRejected() throws Exception {
		ComponentContextImpl select = host.add("s", SelectComponent.class, new Object[] { "DataSet", sales(new String[] { "East" }) },
			new String[0]);
		host.render();
		// The two arrays are parallel. "Nope" names no column. "Sales" exists but holds Integers,
		// not Booleans.
		String[] props = { "LabelsColumnName", "SelectedRowsColumnName" };
		String[] values = { "Nope", "Sales" };
		for (int i = 0; i < props.length; i++) {
			try {
				select.setPropertyValue(props[i], values[i]);
				// Reached only if setting the property did not throw, which fails the test under
				// the property's name.
				fail(props[i]);
			} catch (ComponentException e) {
				// Both bad settings are expected to report the same error code.
				assertEquals(-58003, e.getCode());
			}
		}
	}
}
