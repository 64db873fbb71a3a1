/*
 * Pins the rules beneath the expression jobs: how comparison, rounding, date periods, sorting and
 * ranking treat edge values, and which settings are refused when set. It also checks which inputs
 * fail at evaluation, and that destroy followed by initialize returns an expression to its
 * defaults. Settings are passed as strings and coerced to each setter's type.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import static com.ibm.alphablox.bloxbuilder.lib.expression.ExpressionHost.create;
import static com.ibm.alphablox.bloxbuilder.lib.expression.ExpressionHost.eval;
import static com.ibm.alphablox.bloxbuilder.lib.expression.ExpressionJobsTest.date;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ExpressionContextImpl;
import com.ibm.alphablox.bloxbuilder.core.expression.ExpressionException;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The rules the expression jobs rest on, their branches and their errors on bad input. */
public class ExpressionRulesTest {

	@Test
	public void comparisonFallsBackToTextWhenAValueIsNotANumber() throws Exception {
		assertEquals(Boolean.TRUE, eval("IsGreaterThan", "b", "CompareObject", "a"));
		// "9x" is not a number, so both are compared as text, where "10" sorts before "9x" because
		// '1' comes before '9'.
		assertEquals(Boolean.TRUE, eval("IsLessThan", "10", "CompareObject", "9x"));
		assertEquals(Boolean.FALSE, eval("IsGreaterThan", null, "CompareObject", 1));
	}

	@Test
	public void wholeResultsStayWholeBeyondTheIntRange() throws Exception {
		// These results pass Integer.MAX_VALUE (2147483647), so they come back as Long instead of
		// being cut to int.
		assertEquals(3000000000L, eval("Ceil", 2999999999.5));
		assertEquals(-3000000001L, eval("Floor", -3000000000.5));
		assertEquals(3000000000L, eval("Round", 2999999999.5));
		assertEquals(1.2345678901, eval("Round", 1.23456789014, "DecimalPlaces", 10));
	}

	@Test
	public void datePeriodsBeginAndEndOnTheirBoundaries() throws Exception {
		Calendar day = date(2006, 9, 15, 20, 50, 18, 123);
		// 15 September lies in the third quarter, which runs from 1 July to the last millisecond
		// of 30 September.
		assertEquals(date(2006, 7, 1, 0, 0, 0, 0), eval("DatePeriod", day, "Field", "QUARTER", "BeginEnd", "BEGIN"));
		assertEquals(date(2006, 9, 30, 23, 59, 59, 999), eval("DatePeriod", day, "Field", "QUARTER", "BeginEnd", "END"));
		assertEquals(date(2006, 1, 1, 0, 0, 0, 0), eval("DatePeriod", day, "Field", "YEAR"));
		assertEquals(date(2006, 9, 15, 12, 0, 0, 0), eval("DatePeriod", day, "Field", "AM_PM", "BeginEnd", "BEGIN"));
		assertEquals(date(2006, 9, 15, 12, 0, 0, 0), eval("DatePeriod", day, "Field", "AM_PM"));
		assertEquals(date(2006, 9, 15, 20, 59, 59, 999), eval("DatePeriod", day, "Field", "HOUR_OF_DAY", "BeginEnd", "END"));
		// the week follows the locale: Sunday to Saturday in the US, Monday to Sunday in France
		Calendar saturday = (Calendar)eval("DatePeriod", day, "Field", "DAY_OF_WEEK", "BeginEnd", "END");
		// Only the instants are compared, since Calendar.equals also weighs locale settings such
		// as the first day of the week. 15 September 2006 is a Friday, so its US week ends
		// Saturday the 16th and its French week begins Monday the 11th.
		assertEquals(date(2006, 9, 16, 23, 59, 59, 999).getTime(), saturday.getTime());
		Calendar monday = (Calendar)create("DatePeriod", Locale.FRANCE, "Field", "DAY_OF_WEEK", "BeginEnd", "BEGIN").evaluate(day);
		assertEquals(date(2006, 9, 11, 0, 0, 0, 0).getTime(), monday.getTime());
	}

	@Test
	public void badSettingsAreRejected() throws Exception {
		// Each triple names a job, a property and a value that its setter must refuse with
		// IllegalArgumentException while create runs, before any evaluation; the fail message
		// names the job and property.
		String[][] bad = { { "Divide", "Divisor", "0" }, { "Mod", "Divisor", "0" }, { "TopN", "Number", "0" },
			{ "CellAt", "RowIndex", "-1" }, { "Substring", "EndIndex", "-2" }, { "Rank", "Direction", "NONE" },
			{ "DatePeriod", "Field", "WEEK_OF_YEAR" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				create(bad[i][0], bad[i][1], bad[i][2]);
				fail(bad[i][0] + "." + bad[i][1]);
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			create("Encode", "Encoding", "no-such-charset");
			fail();
		} catch (UnsupportedEncodingException expected) {
		}
	}

	@Test
	public void badInputIsReported() throws Exception {
		try {
			eval("GetProperty", new ExpressionJobsTest.Bean(), "Property", "size");
			fail();
		} catch (ExpressionException e) {
			// A property the bean lacks is reported as an ExpressionException whose code must be
			// -58400.
			assertEquals(-58400, e.getCode());
		}
		DataSetImpl ds = new DataSetImpl("report");
		ds.addColumn("A");
		ds.setCellValue(0, 0, "x");
		try {
			// The data set has one row, so row 1 is out of range and fails at evaluation, whereas
			// an unknown column name below yields null.
			eval("CellAt", ds, "RowIndex", 1);
			fail();
		} catch (BloxBuilderException expected) {
		}
		assertNull(eval("Column", ds, "ColumnName", "B"));
	}

	@Test
	public void sortingFollowsLocaleAndNullPlacement() throws Exception {
		Object[] words = { "zebra", null, "\u00e4rger", "apfel" };
		// Under German collation "ärger" sorts between "apfel" and "zebra", where plain code-point
		// order would put it last; NullsLast false moves null to the front.
		assertArrayEquals(new Object[] { null, "apfel", "\u00e4rger", "zebra" },
			(Object[])create("Sort", Locale.GERMANY, "NullsLast", false).evaluate(words));
		assertArrayEquals(new Object[] { 3, 2.5, 1L }, (Object[])eval("Sort", new Object[] { 2.5, 1L, 3 }, "SortDirection", "DESCENDING"));
	}

	@Test
	public void nanAndNullListEntriesDoNotBreakRankingOrFind() throws Exception {
		// NaN ranks below the numbers and the two NaNs share rank 3, after 9 at rank 1 and 5 at
		// rank 2.
		assertArrayEquals(new Integer[] { 3, 2, 3, 1 }, (Object[])eval("Rank", new Number[] { Double.NaN, 5, Double.NaN, 9 }));
		Number[] withNaN = { 5, Double.NaN, 9, 1 };
		// TopN and BottomN skip NaN, so 9 and 5 are the two largest and 1 and 5 the two smallest.
		assertArrayEquals(new Number[] { 9, 5 }, (Object[])eval("TopN", withNaN, "Number", 2));
		assertArrayEquals(new Number[] { 1, 5 }, (Object[])eval("BottomN", withNaN, "Number", 2));
		// Null entries are skipped without error; Find still counts their positions, and it gives
		// -1 when nothing matches.
		assertEquals(2, eval("Find", new Object[] { null, "a", "b" }, "FindValue", "b"));
		assertEquals(-1, eval("Find", new Object[] { null, "a" }, "FindValue", "c"));
	}

	@Test
	public void reusedExpressionsStartFromTheirDefaults() throws Exception {
		Expression sort = create("Sort", "SortDirection", "DESCENDING");
		Expression rank = create("Rank", "Direction", "ASCENDING");
		Expression ifNull = create("IfNull", "TrueValue", "empty", "FalseValue", "set");
		Expression[] all = { sort, rank, ifNull };
		for (int i = 0; i < all.length; i++) {
			all[i].destroy();
			all[i].initialize(new ExpressionContextImpl(Locale.US));
		}
		assertArrayEquals(new Object[] { "a", "b" }, (Object[])sort.evaluate(new Object[] { "b", "a" }));
		// Back at defaults: Sort is ascending, Rank gives the largest value rank 1, and IfNull's
		// TrueValue is null.
		assertArrayEquals(new Integer[] { 2, 1 }, (Object[])rank.evaluate(new Number[] { 1, 2 }));
		assertNull(ifNull.evaluate(null));
	}
}
