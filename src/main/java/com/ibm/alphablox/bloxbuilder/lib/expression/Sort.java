package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.common.datatype.SortDirection;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.icu.text.Collator;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Expression that sorts a value sequence in ascending or descending order.
 */
public class Sort implements Expression {

	private SortDirection direction = SortDirection.ASCENDING;
	private boolean nullsLast = true;
	private Collator collator;
	private final Comparator comparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			// The direction scales only non-null comparisons, so null placement follows nullsLast
			// alone.
			int dirFactor = direction.getDirectionFactor();
			
			if (o1 == null  &&  o2 == null) {
				return 0;
			}
			else if (o1 == null) {
				return (nullsLast) ? 1: -1;
			}
			else if (o2 == null) {
				return (nullsLast) ? -1: 1;
			}
			
			try {
				// If either value is a String, both are compared as text with the locale collator.
				if ((o1 instanceof String)  ||  (o2 instanceof String)) {
					return collator.compare(o1.toString(), o2.toString()) * dirFactor;
				}
				else {
					return (((Comparable)o1).compareTo(o2)) * dirFactor;
				}
			}
			catch (ClassCastException e) {
				// Mixed numeric types are compared as doubles after the Comparable cast fails.
				if ((o1 instanceof Number) && (o2 instanceof Number)) {
					Double d = new Double(((Number)o1).doubleValue());
					return (d.compareTo(new Double(o2.toString()))) * dirFactor;
				}
				else {
					return collator.compare(o1.toString(), o2.toString()) * dirFactor;
				}
			}
		}
	};
	
	public void initialize(ExpressionContext metaData) {
		// Evaluating before initialize leaves the collator null.
		collator = Collator.getInstance(metaData.getLocale());
	}
	
	public void destroy() {
		direction = SortDirection.ASCENDING;
		nullsLast = true;
		collator = null;
	}
	
	/**
	 * Returns the direction of the sort.
	 * 
	 * @return  The sort direction.
	 */
	public SortDirection getSortDirection() {
		return direction;
	}
	/**
	 * Sets the direction of the sort.
	 * 
	 * @param  dir  The sort direction.
	 */
	public void setSortDirection(SortDirection dir) {
		if (dir == SortDirection.NONE) throw new IllegalArgumentException();
		direction = dir;
	}

	/**
	 * Returns a value that indicates whether null values
	 * are placed at the end of the sort order.
	 * 
	 * @return  true if null values are placed at the end of the sort order, false otherwise.
	 */
	public boolean getNullsLast() {
		return nullsLast;
	}
	/**
	 * Sets a value that indicates whether null values
	 * are placed at the end of the sort order.
	 * 
	 * @param val Value that specifies whether null values are
	 * placed at the end of the sort order.
	 */
	public void setNullsLast(boolean val) {
		nullsLast = val;
	}
	
	public Object evaluate(Object input) {
		if (input == null)
			return null;
		
		if (((Object[])input).length > 0) {
			Object[] inputCopy = ((Object[])input).clone();
			// A copy is sorted so the input array stays unchanged.
			Arrays.sort(inputCopy, comparator);
			return inputCopy;
		}
		else {
			// An empty input gives null, not an empty array.
			return null;
		}
	}

}
