package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

import java.util.ArrayList;

/**
 * Expression that splits a character string into a collection of character strings. 
 */
public class Split implements Expression {
	private static final String DEFAULT_SEPARATOR = ",";
	private static final String DEFAULT_QUOTE = "";
	
	private String valueSeparator = DEFAULT_SEPARATOR;
	private String beginQuote = DEFAULT_QUOTE;
	private String endQuote;
	
	public void initialize(ExpressionContext metaData) throws Exception {
	}
	
	public void destroy() throws Exception {
		valueSeparator = DEFAULT_SEPARATOR;
		beginQuote = DEFAULT_QUOTE;
		endQuote = null;
	}
	
	/**
	 * Returns the string that separates the values in the input string.
	 * 
	 * @return  The separator.
	 */
	public String getValueSeparator() {
		return valueSeparator;
	}
	/**
	 * Sets the string that separates the values in the input string.
	 * 
	 * @param   separator  The separator.
	 */
	public void setValueSeparator(String separator) {
		valueSeparator = separator;
	}
	
	/**
	 * Returns the string that begins a quoted member value in the input string.
	 * 
	 * @return  The begin quote.
	 */
	public String getBeginQuote() {
		return beginQuote;
	}
	/**
	 * Sets the string that begins a quoted member value in the input string.
	 * 
	 * @param   quote  The begin quote.
	 */
	public void setBeginQuote(String quote) {
		beginQuote = quote;
	}
	
	/**
	 * Returns the string that ends a quoted member value in the input string.
	 * 
	 * @return  The end quote.
	 */
	public String getEndQuote() {
		return endQuote;
	}
	/**
	 * Sets the string that ends a quoted member value in the input string.
	 * 
	 * @param   quote  The end quote.
	 */
	public void setEndQuote(String quote) {
		endQuote = quote;
	}
	
	public Object evaluate(Object input) {
		if (input == null) return null;
		
		String inputString = (String)input;
		
		//if the inputString is empty, return a String[] with one empty String
		if (inputString.length() == 0) {
			// An empty input gives one empty value, not an empty array.
			return new String[] {""};
		}

		//else continue to parse the inputString based on valueSeparator, beginQuote and endQuote
		String[] rval = null;
		
		final int sepLen = valueSeparator.length();
		// An empty separator leaves the whole input as a single value.
		if (sepLen > 0) {
			ArrayList matches = new ArrayList();
			int start = 0;
			int loc = inputString.indexOf(valueSeparator, start);
			while (loc >= 0) {
				//put the preceding non-matching substring in the list
				String prevNonMatch = inputString.substring(start, loc);
				matches.add(prevNonMatch);
				//move to the next position in the string
				start = loc + sepLen;
				loc = inputString.indexOf(valueSeparator, start);
			}
			
			//append whatever remains into the list
			String lastNonMatch = inputString.substring(start);
			// A trailing separator yields a final empty value, so "a,b," gives { "a", "b", "" }.
			matches.add(lastNonMatch);
			
			rval = (String[]) matches.toArray(new String[matches.size()]);
		}
		else
			rval = new String[] {inputString};
		
		// When no end quote is set, the begin quote is used at both ends.
		final String endQ = (endQuote != null) ? endQuote : beginQuote;
		final int beginQLen = beginQuote.length();
		final int endQLen = endQ.length();
		
		for (int i=0; i<rval.length; i++) {
			String curStr = rval[i];
			// Quotes are stripped from each value on its own and only when present, so an
			// unmatched quote stays at the other end.
			if ((beginQLen > 0) && curStr.startsWith(beginQuote)) {
				curStr = curStr.substring(beginQLen);
			}
			if ((endQLen > 0) && curStr.endsWith(endQ)) {
				curStr = curStr.substring(0, curStr.length() - endQLen);
			}
			rval[i] = curStr;
		}
		return rval;
	}

}
