package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Expression that returns a substring of a target string. The substring
 * specified by a beginning and ending index.
 */
public class Substring implements Expression {

	private int beginIndex;
	private int endIndex = -1;
	
	public void initialize(ExpressionContext metaData) {
	}
	
	public void destroy() {
		beginIndex = 0;
		endIndex = -1;
	}
	
	/**
	 * Returns the beginning index, inclusive, of the substring.
	 * 
	 * @return  The beginning index.
	 */
	public int getBeginIndex() {
		return beginIndex;
	}
	/**
	 * Sets the beginning index, inclusive, of the substring.
	 * 
	 * @param   index  The beginning index.
	 */
	public void setBeginIndex(int index) {
		if (index < 0) throw new IllegalArgumentException();
		beginIndex = index;
	}
	
	/**
	 * Returns the ending index, exclusive, of the substring.
	 * 
	 * @return  The ending index.
	 */
	public int getEndIndex() {
		return endIndex;
	}
	/**
	 * Sets the ending index, exclusive, of the substring.
	 * The default value is -1, which indicates that the substring extends to
	 * the end of the string.
	 * 
	 * @param   index  The ending index.
	 */
	public void setEndIndex(int index) {
		if (index < 0) throw new IllegalArgumentException();
		endIndex = index;
	}
	
	public Object evaluate(Object input) {
		if (input == null) return null;
		// An end index of -1 means to the end of the string, and the setter rejects negatives, so
		// -1 comes back only from the initial value or destroy. Indices past the string length
		// throw.
		return (endIndex == -1) ? ((String)input).substring(beginIndex) : ((String)input).substring(beginIndex, endIndex);
	}

}
