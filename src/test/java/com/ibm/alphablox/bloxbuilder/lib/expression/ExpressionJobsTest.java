/*
 * Checks each expression job once through ExpressionHost. ExpressionHost loads the job's class by
 * name from the expression package and initializes it with a US-locale context unless a locale is
 * given. It then sets the name-value pairs as bean properties and evaluates one input. Each
 * assertion pins one job's result for a small typical input, and the date helper is shared with
 * ExpressionRulesTest.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import static com.ibm.alphablox.bloxbuilder.lib.expression.ExpressionHost.create;
import static com.ibm.alphablox.bloxbuilder.lib.expression.ExpressionHost.eval;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alphablox.server.data.utils.MissingValue;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/** One test per job: each expression made by class name, configured, initialized and evaluated. */
public class ExpressionJobsTest {

	/**
	 * Builds a calendar at an exact instant with a 1-based month. clear() drops the current time
	 * so unset fields start at zero, and the month is lowered by one because Calendar counts
	 * January as 0, so date(2006, 9, 15, ...) is 15 September.
	 */
	static Calendar date(int y, int m, int d, int h, int min, int s, int ms) {
		Calendar c = new GregorianCalendar(Locale.US);
		c.clear();
		c.set(y, m - 1, d, h, min, s);
		c.set(Calendar.MILLISECOND, ms);
		return c;
	}

	@Test
	public void numbers() throws Exception {
		assertEquals(15, eval("Add", 5, "AddValue", 10));
		assertEquals(-2, eval("Subtract", 5, "SubtractValue", 7));
		assertEquals(7.5, eval("Multiply", 3, "Multiplier", 2.5));
		assertEquals(3.5, eval("Divide", 7, "Divisor", 2));
		// Mod keeps the sign of the dividend, as Java's % does: -7 mod 3 is -1, not 2.
		assertEquals(-1, eval("Mod", -7, "Divisor", 3));
		assertEquals(3, eval("Abs", -3));
		assertEquals(3, eval("Ceil", 2.1));
		assertEquals(-3, eval("Floor", -2.5));
		// Without DecimalPlaces, Round gives a whole number and a half goes up: 2.5 becomes 3.
		assertEquals(3, eval("Round", 2.5));
		assertEquals(1.24, eval("Round", 1.235, "DecimalPlaces", 2));
	}

	@Test
	public void lists() throws Exception {
		Number[] numbers = { 10, 16, 22 };
		assertEquals(48, eval("Sum", numbers));
		assertEquals(16, eval("Avg", numbers));
		assertEquals(2, eval("Count", new Object[] { 1, null, Double.NaN, "a" }));
		assertEquals(22, eval("Max", numbers));
		assertEquals(10, eval("Min", numbers));
		// Each entry is the sum so far: 10, then 10 + 16 = 26, then 26 + 22 = 48.
		assertArrayEquals(new Number[] { 10, 26, 48 }, (Object[])eval("RunningTotal", numbers));
		assertArrayEquals(new Object[] { "b", "a", null },
			(Object[])eval("Sort", new Object[] { "b", null, "a" }, "SortDirection", "DESCENDING"));
		// The largest value takes rank 1 and equal values share a rank, so 9 is 1 and both 5s are
		// 2.
		assertArrayEquals(new Integer[] { 2, 1, 2 }, (Object[])eval("Rank", new Number[] { 5, 9, 5 }));
		assertArrayEquals(new Number[] { 9, 3 }, (Object[])eval("TopN", new Number[] { 3, 9, 1 }, "Number", 2));
		assertArrayEquals(new Number[] { 1, 3 }, (Object[])eval("BottomN", new Number[] { 3, 9, 1 }, "Number", 2));
		// The two separate MissingValue instances collapse to one, so the four entries leave "a"
		// and one missing value.
		Object[] distinct = (Object[])eval("Distinct", new Object[] { "a", new MissingValue(), "a", new MissingValue() });
		assertEquals(2, distinct.length);
		assertEquals(1, eval("Find", new Object[] { "a", "b" }, "FindValue", "b"));
		assertEquals(2, eval("Size", new Object[] { "a", "b" }));
		// Split strips the BeginQuote character from each comma-separated item, and FormatValues
		// below puts the quotes and commas back, giving the original text.
		String[] split = (String[])eval("Split", "'a','b'", "BeginQuote", "'");
		assertArrayEquals(new String[] { "a", "b" }, split);
		assertEquals("'a','b'", eval("FormatValues", split, "BeginQuote", "'"));
	}

	@Test
	public void logic() throws Exception {
		assertEquals(Boolean.TRUE, eval("And", Boolean.TRUE, "Condition", true));
		assertEquals(Boolean.FALSE, eval("And", Boolean.TRUE, "Condition", false));
		assertEquals(Boolean.TRUE, eval("Or", Boolean.FALSE, "Condition", true));
		assertEquals(Boolean.FALSE, eval("Not", Boolean.TRUE));
		assertEquals(Boolean.TRUE, eval("Equals", "x", "CompareObject", "x"));
		assertEquals(Boolean.TRUE, eval("EqualsIgnoreCase", "East", "AnotherString", "EAST"));
		// "9" and "10" are compared as numbers, not as text
		assertEquals(Boolean.FALSE, eval("IsGreaterThan", "9", "CompareObject", "10"));
		assertEquals(Boolean.TRUE, eval("IsLessThan", "9", "CompareObject", "10"));
	}

	@Test
	public void specialValues() throws Exception {
		Object missing = new MissingValue();
		Object noAccess = TypeUtility.NO_ACCESS_VALUE;
		assertEquals("empty", eval("IfNull", null, "TrueValue", "empty", "FalseValue", "set"));
		assertEquals("set", eval("IfNull", "x", "TrueValue", "empty", "FalseValue", "set"));
		assertEquals("yes", eval("IfMissing", missing, "TrueValue", "yes", "FalseValue", "no"));
		// A null input is not a missing value, just as a missing value is not a no-access value
		// below, so each If job tests only its own kind.
		assertEquals("no", eval("IfMissing", null, "TrueValue", "yes", "FalseValue", "no"));
		assertEquals("yes", eval("IfNoAccess", noAccess, "TrueValue", "yes", "FalseValue", "no"));
		assertEquals("no", eval("IfNoAccess", missing, "TrueValue", "yes", "FalseValue", "no"));

		assertEquals("n/a", eval("ReplaceNull", null, "ToValue", "n/a"));
		assertEquals("x", eval("ReplaceNull", "x", "ToValue", "n/a"));
		assertNull(eval("ReplaceValue", 0, "FromValue", 0, "ToValue", null));
		assertEquals("-", eval("ReplaceMissing", missing, "ToValue", "-"));
		assertEquals(0, eval("ReplaceNaN", Double.NaN, "ToValue", 0));
		assertEquals("#", eval("ReplaceNoAccess", noAccess, "ToValue", "#"));

		// Holds one entry of each special kind plus two ordinary values, so each Suppress job
		// below must drop exactly one entry and keep the rest in order.
		Object[] values = { 1, null, missing, Double.NaN, noAccess, "x" };
		assertArrayEquals(new Object[] { 1, missing, Double.NaN, noAccess, "x" }, (Object[])eval("SuppressNull", values));
		assertArrayEquals(new Object[] { 1, null, Double.NaN, noAccess, "x" }, (Object[])eval("SuppressMissing", values));
		assertArrayEquals(new Object[] { 1, missing, noAccess, "x" }, (Object[])eval("SuppressNaN", values));
		assertArrayEquals(new Object[] { 1, null, missing, Double.NaN, "x" }, (Object[])eval("SuppressNoAccess", values));
		assertArrayEquals(new Object[] { 1, null, missing, Double.NaN, noAccess }, (Object[])eval("Suppress", values, "SuppressValue", "x"));
	}

	@Test
	public void text() throws Exception {
		// ToUpperCase follows the context locale: in Turkish a lowercase i becomes the dotted
		// capital I, which the US locale would not give.
		assertEquals("\u0130", create("ToUpperCase", new Locale("tr")).evaluate("i"));
		assertEquals("abc", eval("ToLowerCase", "ABC"));
		assertEquals("Hello World", eval("Proper", "hello world"));
		assertEquals("a b", eval("Trim", " a b "));
		assertEquals("bc", eval("Substring", "abcd", "BeginIndex", 1, "EndIndex", 3));
		// Matches are replaced left to right without overlap: the first "aa" becomes "b" and the
		// last "a" is left alone.
		assertEquals("ba", eval("Replace", "aaa", "OldText", "aa", "NewText", "b"));
		assertEquals(4, eval("Length", "abcd"));
		assertEquals(1, eval("IndexOf", "abcb", "String", "b"));
		assertEquals(3, eval("LastIndexOf", "abcb", "String", "b"));
		assertEquals("12", eval("ToString", 12));
	}

	@Test
	public void formatting() throws Exception {
		// The context locale decides the separators: in Germany "." groups thousands and "," marks
		// decimals.
		assertEquals("1.234,50", create("NumberFormat", Locale.GERMANY, "FormatString", "#,##0.00").evaluate(1234.5));
		assertEquals("$1,234.50", eval("CurrencyFormat", 1234.5));
		assertEquals("50%", eval("Format", 0.5, "FormatString", "{0,number,percent}"));
		assertEquals("b of a", eval("MessageFormat", new Object[] { "a", "b" }, "FormatString", "{1} of {0}"));
		assertEquals("2006-09-15 20:50", eval("DateFormat", date(2006, 9, 15, 20, 50, 18, 0), "FormatString", "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void dates() throws Exception {
		Calendar day = date(2006, 9, 15, 20, 50, 18, 0);
		assertEquals(date(2006, 9, 30, 23, 59, 59, 999), eval("DatePeriod", day, "Field", "MONTH", "BeginEnd", "END"));
		assertEquals(date(2006, 8, 15, 20, 50, 18, 0), eval("DateAdd", day, "Field", "MONTH", "AddValue", -1));
		assertEquals(date(2006, 9, 15, 20, 50, 18, 0), day);
		assertEquals(2006, eval("DatePart", day, "Field", "YEAR"));
		// DateDiff counts whole days from 1 September 00:00 to 15 September 20:50, so the part day
		// is dropped and the result is the Long 14.
		assertEquals(14L, eval("DateDiff", day, "Date", date(2006, 9, 1, 0, 0, 0, 0), "Field", "DATE"));
	}

	@Test
	public void dataSetParts() throws Exception {
		// Three rows of Region and Sales, with Sales 100, 200 and 300 in rows 0 to 2; setCellValue
		// takes the row, then the column.
		DataSetImpl ds = new DataSetImpl("report");
		ds.addColumn("Region");
		ds.setColumnType("Region", String.class);
		ds.addColumn("Sales");
		ds.setColumnType("Sales", Integer.class);
		String[] regions = { "East", "West", "North" };
		for (int i = 0; i < regions.length; i++) {
			ds.setCellValue(i, 0, regions[i]);
			ds.setCellValue(i, 1, new Integer(100 * (i + 1)));
		}
		assertArrayEquals(new Object[] { 100, 200, 300 }, (Object[])eval("Column", ds, "ColumnName", "Sales"));
		assertArrayEquals(regions, (Object[])eval("ColumnN", ds, "ColumnIndex", 0));
		assertEquals("West", eval("CellAt", ds, "RowIndex", 1, "ColumnIndex", 0));
		assertArrayEquals(new Object[] { "North", 300 }, (Object[])eval("RowN", ds, "RowIndex", 2));
		assertArrayEquals(new String[] { "Region", "Sales" }, (Object[])eval("ColumnNames", ds));
		assertEquals(2, eval("ColumnCount", ds));
		assertEquals(3, eval("RowCount", ds));
	}

	/**
	 * Public and static so reflection can reach getName from the GetProperty job;
	 * ExpressionRulesTest also asks it for a property it lacks.
	 */
	public static class Bean {
		public String getName() {
			return "East";
		}
	}

	@Test
	public void encodingAndBeanAccess() throws Exception {
		assertEquals("a+b%26c", eval("Encode", "a b&c"));
		assertEquals("&lt;b&gt; &amp; &quot;q&quot;", eval("Escape", "<b> & \"q\""));
		assertEquals("East", eval("GetProperty", new Bean(), "Property", "name"));
	}
}
