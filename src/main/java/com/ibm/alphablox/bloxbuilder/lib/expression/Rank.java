/*
 * Gives each number in an array its 1-based rank within a sorted copy, ordered by the configured
 * direction. The comparator puts null and NaN after all real numbers. evaluate sorts a clone, so
 * the caller's array is untouched, then binary-searches each original value and steps back to the
 * first equal entry, so ties share a rank.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.common.datatype.SortDirection;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Arrays;
import java.util.Comparator;

public class Rank implements Expression {
	
	private SortDirection direction = SortDirection.DESCENDING;
	/**
	 * Only real-number comparisons are scaled by the direction factor; the null and NaN branches
	 * return fixed signs, so those values stay last in either direction.
	 */
	private final Comparator comparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			if (o1 == o2) {
				return 0;
			}
			else if (o1 == null) {
				// A null sorts before a NaN but after any real number.
				return compareNaN(o2, 1);
			}
			else if (o2 == null) {
				return compareNaN(o1, -1);
			}
			double d1 = ((Number)o1).doubleValue();
			double d2 = ((Number)o2).doubleValue();
			if (Double.isNaN(d1)) {
				return Double.isNaN(d2) ? 0 : 1;
			}
			if (Double.isNaN(d2)) {
				return -1;
			}
			return Double.compare(d1, d2) * direction.getDirectionFactor();
		}
		// Used when exactly one side is null: a NaN on the other side flips greaterThan, so null
		// lands before NaN.
		private int compareNaN(Object o, int greaterThan) {
			return (Double.isNaN(((Number)o).doubleValue())) ? greaterThan * -1: greaterThan;
		}
	};
	
	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
		direction = SortDirection.DESCENDING;
	}

	public SortDirection getDirection() {
		return direction;
	}

	public void setDirection(SortDirection value) {
		if (value == SortDirection.NONE) throw new IllegalArgumentException();
		direction = value;
	}

	public Object evaluate(Object input) {
		if (input == null)
			return null;
		
		Number[] inputArray = (Number[])input;
		Integer[] returnValue = new Integer[inputArray.length];

		if (inputArray.length > 0) {
			Number[] inputArrayCopy = inputArray.clone();
			Arrays.sort(inputArrayCopy, comparator);
			
			for (int i=0; i<inputArray.length; i++) {
				Number n = inputArray[i];
				int index = Arrays.binarySearch(inputArrayCopy, n, comparator);
				// binarySearch may hit any of several equal entries, so walk back to the first;
				// with sorted {9, 5, 5}, each 5 gets rank 2.
				while ((index > 0) && (comparator.compare(inputArrayCopy[index-1], n) == 0)) {
					index--;
				}
				returnValue[i] = new Integer(index+1);
			}		

			return returnValue;
		}
		else {
			return null;
		}
	}

}
