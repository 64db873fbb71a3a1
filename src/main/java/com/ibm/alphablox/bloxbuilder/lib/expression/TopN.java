package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts a collection of numbers in descending order, returning only the top
 * N numbers.
 * 
 */
public class TopN implements Expression {
    
    private int number = 1;
    
    /* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#initialize(com.ibm.alphablox.bloxbuilder.core.ExpressionContext)
	 */
	public void initialize(ExpressionContext context) {
	    
	}
    

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#destroy()
	 */
	public void destroy() {
	    // Restores the default of one item, the same value the field starts with.
	    this.number = 1;
	}


    /**
     * Gets the number of items to return.
     * @return
     */
    public int getNumber() {
        return number;
    }

    /**
     * Sets the number of items to return.
     * @param number
     */
    public void setNumber(int number) {
        // Zero and negative counts are rejected so evaluate always returns at least one element
        // for a non-empty input.
        if (number <= 0) {
            throw new IllegalArgumentException();
        }
        this.number = number;
    }

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Expression#evaluate(java.lang.Object)
	 */
	public Object evaluate(Object value) {
		if (value == null) {
			return null;
		}
		// The input must be a Number array; anything else throws ClassCastException, and a null
		// element fails in the comparator.
		Number[] data = (Number[])value;
		// An empty array gives null, the same as a null input, not an empty array.
		if (data.length > 0) {
		    // Caps the count at the array length, so asking for 5 from a 3-element array returns
		    // all 3.
		    int returnCount = (number < data.length) ? number : data.length;
		    // Sorts a clone so the caller's array keeps its original order.
		    Number[] result = data.clone();
		    // The comparator puts larger values first, so sorting ascending by it leaves the
		    // largest N at the front. For example {3, 9, 1} with number 2 sorts to {9, 3, 1} and
		    // returns {9, 3}.
		    Arrays.sort(result, comparator);
		    Number[] topN = new Number[returnCount];
		    System.arraycopy(result, 0, topN, 0, returnCount);
		    return topN;
		} else {
		    return null;
		}
	}
	
	private static final Comparator comparator = new Comparator() {

        // Values are compared as doubles, so long values beyond 2^53 that differ can compare equal
        // and keep their input order, since Arrays.sort on objects is stable.
        public int compare(Object o1, Object o2) {
            double d1 = ((Number)o1).doubleValue();
            double d2 = ((Number)o2).doubleValue();
            if (d1 == d2) {
                return 0;
            }
            // Returns 1 when the first value is smaller, which reverses the natural order. NaN
            // sorts last, as in Rank.
            return (Double.isNaN(d1) || Double.isNaN(d2)) ? Double.compare(d1, d2) : (d1 < d2) ? 1 : -1;
        }
	    
	};
}
