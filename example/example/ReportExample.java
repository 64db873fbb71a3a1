/*
 * Drives the library's parts as a host would and prints their results. Expressions are loaded by
 * class name through expression(), initialized with one US-locale context, given bean properties
 * and evaluated over a four-region sales table and a fixed calendar time. A cube with the same
 * figures is then registered as a data source. A report built from named components, a filter,
 * behaviors and actions is wired by event bindings, initialized, rendered and driven through two
 * UI-model clicks.
 */
package example;

import com.alphablox.blox.ContainerBlox;
import com.alphablox.blox.DataSources;
import com.alphablox.blox.data.mdb.Cube;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.uimodel.BloxModel;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.alphablox.bloxbuilder.core.application.ApplicationContextImpl;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ComponentContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ExpressionContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;
import com.ibm.alphablox.bloxbuilder.core.util.PrettyPrint;

import java.io.StringWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Does the host's part for the library: makes report parts from their class names, sets their
 * properties, initializes them with the host's contexts and shows what they compute.
 */
public class ReportExample {
	/**
	 * Prefix joined to the short names given to expression(), so "Sum" loads the class Sum in this
	 * package.
	 */
	private static final String EXPRESSIONS = "com.ibm.alphablox.bloxbuilder.lib.expression.";
	private static final String LIB = "com.ibm.alphablox.bloxbuilder.lib.";

	public static void main(String[] args) throws Exception {
		ExpressionContext context = new ExpressionContextImpl(Locale.US);

		DataSetImpl sales = new DataSetImpl("example");
		sales.addColumn("Region");
		sales.setColumnType("Region", String.class);
		sales.addColumn("Sales");
		sales.setColumnType("Sales", Integer.class);
		String[] regions = { "East", "West", "North", "South" };
		int[] amounts = { 1200, 950, 1430, 950 };
		// Row i pairs regions[i] with amounts[i]; regions.length bounds the loop, so the two
		// arrays must have the same length.
		for (int i = 0; i < regions.length; i++) {
			sales.setCellValue(i, 0, regions[i]);
			sales.setCellValue(i, 1, new Integer(amounts[i]));
		}

		Object[] column = (Object[])expression(context, "Column", new Object[] { "ColumnName", "Sales" }).evaluate(sales);
		Number[] numbers = new Number[column.length];
		// Copying into a Number[] checks every cell, and a cell that is not a Number throws
		// ArrayStoreException. The amounts add up to 1200+950+1430+950 = 4530, a mean of 1132.5.
		System.arraycopy(column, 0, numbers, 0, column.length);
		Object total = expression(context, "Sum", null).evaluate(numbers);
		Object average = expression(context, "Avg", null).evaluate(numbers);
		Expression money = expression(context, "CurrencyFormat", null);
		Object ranks = expression(context, "Rank", null).evaluate(numbers);
		Object top = expression(context, "TopN", new Object[] { "Number", "2" }).evaluate(numbers);
		// The region column is taken by index 0, not by name, and its values go to FormatValues
		// with a single quote as BeginQuote.
		Object names = expression(context, "FormatValues", new Object[] { "BeginQuote", "'" })
			.evaluate(expression(context, "ColumnN", new Object[] { "ColumnIndex", "0" }).evaluate(sales));

		Calendar day = new GregorianCalendar(2006, Calendar.SEPTEMBER, 15, 20, 50, 18);
		Expression monthEnd = expression(context, "DatePeriod", new Object[] { "Field", "MONTH", "BeginEnd", "END" });
		Expression format = expression(context, "DateFormat", new Object[] { "FormatString", "yyyy-MM-dd HH:mm:ss" });

		System.out.println("Regions:      " + names);
		System.out.println("Sales:        " + PrettyPrint.print(column));
		System.out.println("Total:        " + money.evaluate(total));
		System.out.println("Average:      " + money.evaluate(average));
		System.out.println("Ranks:        " + PrettyPrint.print(ranks));
		System.out.println("Top two:      " + PrettyPrint.print(top));
		// format is applied to the day itself and to the end of its month that monthEnd computes.
		System.out.println("Month end of  " + format.evaluate(day) + ": " + format.evaluate(monthEnd.evaluate(day)));

		// Cube data: a DataBlox on a small cube, a CubeDataExtractor and a SortColumnsFilter under it.
		Cube cube = new Cube("Sales");
		// Only All is added here; the loop makes each region its child, which is what the query's
		// [Region].[All].children selects.
		Member all = cube.addDimension("Region", 0).addMember("All");
		cube.addDimension("Measures", 0).addMember("Sales");
		for (int i = 0; i < regions.length; i++) {
			all.addChild(regions[i]);
			// Each value is addressed by a Region member path and the Sales measure, built from
			// the same names just added as children.
			cube.setValue(new String[] { "[Region].[All].[" + regions[i] + "]", "[Measures].[Sales]" }, new Integer(amounts[i]));
		}
		// Registered under the name that the DataBlox component's DataSourceName refers to.
		DataSources.addMultidimensional("cubes", new Cube[] { cube });
		ReportContextImpl report = new ApplicationContextImpl("example").addReport("sales");
		ComponentContextImpl dataBlox = report.addComponent("dataBlox", LIB + "component.DataBloxComponent", props(new Object[] {
			"DataSourceName", "cubes", "Query", "SELECT {[Measures].[Sales]} ON COLUMNS, {[Region].[All].children} ON ROWS FROM [Sales]" }));
		ComponentContextImpl cubeData = report.addComponent("cubeData", LIB + "data.CubeDataExtractor", props(new Object[] { "IncludeHeaders", "true" }));
		// The filter sits under the extractor, so the table the extractor publishes is sorted on
		// Sales, largest first.
		cubeData.addFilter("sort", LIB + "data.SortColumnsFilter", props(new Object[] {
			"SortColumnNames", new String[] { "Sales" }, "Direction", "DESCENDING" }));
		ComponentContextImpl grid = report.addComponent("grid", LIB + "component.DataSetGridComponent", null);
		ComponentContextImpl cubeGrid = report.addComponent("cubeGrid", LIB + "component.GridBloxComponent", null);
		cubeGrid.addBehavior("menu", LIB + "behavior.MenuBehavior", props(new Object[] { "MenuID", "view", "Label", "View" }));
		// The item shares MenuID "view" with the menu behavior, and its onClickEvent action sets
		// cubeGrid's own Visible to "false".
		cubeGrid.addBehavior("hide", LIB + "behavior.MenuItemBehavior", props(new Object[] { "MenuID", "view", "Label", "Hide" })).addAction("hide",
			"onClickEvent", LIB + "action.SetComponentPropertyAction", props(new Object[] { "ComponentID", "cubeGrid", "PropertyName", "Visible", "PropertyValue", "false" }));
		ComponentContextImpl button = report.addComponent("refresh", LIB + "component.ButtonComponent", props(new Object[] { "Label", "Refresh" }));
		button.declareEventType("onClickEvent");
		button.addAction("remember", "onClickEvent", LIB + "action.SetPropertyAction", props(new Object[] { "Name", "LastClick", "Value", "Refresh" }));
		// The report hands the DataBlox on to the extractor and the GridBlox, and the extractor's sorted table on to the grid.
		dataBlox.bind("dataBloxCreatedEvent", "DataBlox", "cubeData", "DataBlox");
		dataBlox.bind("dataBloxCreatedEvent", "DataBlox", "cubeGrid", "DataBlox");
		// DataSetExtractor fires dataSetChangedEvent carrying what its filters left as the DataSet
		// property; this binding hands that table to the grid.
		cubeData.bind("dataSetChangedEvent", "DataSet", "grid", "DataSet");
		// Everything is added before initialization, because a DataSetExtractor given a DataBlox
		// before it has a context only stores it and builds no data set.
		report.initialize();
		DataSet table = (DataSet)grid.getPropertyValue("DataSet");
		for (int row = 0; row < table.getRowCount(); row++) {
			// Only the first row gets the label; each row prints its first two columns.
			System.out.println((row == 0 ? "By sales:     " : "              ") + table.getCellValue(row, 0) + " " + table.getCellValue(row, 1));
		}

		// The report page shows the table in a grid, the cube in a GridBlox with its menu and a button; the user clicks the button in its UI model.
		System.out.println("Page:         " + render(report));
		((ContainerBlox)button.getBloxContext().getBlox(button.encodeName("refresh"))).getBloxModel().click("Button");
		System.out.println("Delivered:    " + button.getFiredEvents().get(0));
		// Read in report scope as seen from the button, where SetPropertyAction stored Refresh.
		System.out.println("Action set:   LastClick = " + report.getPropertyBroker().getProperty("report", "LastClick", button).getValue());
		// The grid's menu item "Hide" (added to its UI model on render) runs an action that hides the grid.
		((BloxModel)cubeGrid.getPropertyValue("BloxModel")).click(cubeGrid.encodeName("cubeGrid_hide_MenuItem"));
		System.out.println("Menu clicked: grid visible = " + cubeGrid.getPropertyValue("Visible"));
		System.out.println("Page again:   " + render(report));
	}

	static String render(ReportContextImpl report) throws Exception {
		StringWriter page = new StringWriter();
		report.render(null, page, "theme");
		return page.toString();
	}

	/**
	 * Alternating names and values go into an insertion-ordered map. An odd-length array throws
	 * ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
	 */
	static Map props(Object[] namesAndValues) {
		Map props = new LinkedHashMap();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			props.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return props;
	}

	/** Makes an expression from its class name, initializes it and sets its properties by name. */
	static Expression expression(ExpressionContext context, String name, Object[] properties) throws Exception {
		// The class needs an accessible no-argument constructor, and the context is set before any
		// property.
		Expression expression = (Expression)Class.forName(EXPRESSIONS + name).newInstance();
		expression.initialize(context);
		// A null array sets nothing; names sit at even indexes and must be Strings.
		for (int i = 0; properties != null && i < properties.length; i += 2) {
			BloxBuilderUtils.setBeanProperty(expression, (String)properties[i], properties[i + 1]);
		}
		return expression;
	}
}
