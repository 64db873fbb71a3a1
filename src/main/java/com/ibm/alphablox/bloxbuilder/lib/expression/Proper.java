package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;
import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.BreakIterator;

import java.util.Locale;

/**
 * Take the incoming string, and make sure that the first letter of each word is capitalized; other characters are left unchanged.
 */
public class Proper implements Expression {

    /**
     * The iterator keeps the first locale it was built with, even after initialize sets a new one.
     */
    private Locale locale = null;
    private BreakIterator wordBreakIterator = null;
    
    public void initialize(ExpressionContext context) {
    	this.locale = context.getLocale();
    }
    
    public void destroy() {
    	this.locale = null;
    }

	/**
	 * Evaluate
	 * @param value the value to run this function against
	 */
	public Object evaluate(Object value) {
		if (value == null) {return null;}
		String unevaluatedString = (String) value;
		
		if (wordBreakIterator == null) {
			wordBreakIterator = BreakIterator.getWordInstance(locale);
		}
		// The shared iterator is reset on each call, so this instance is not safe for concurrent
		// use.
		wordBreakIterator.setText(unevaluatedString);
		StringBuffer evaluatedString = new StringBuffer();
		int start = wordBreakIterator.first();
		int end = wordBreakIterator.next();
		while (end != BreakIterator.DONE){
			// Every segment, spaces and punctuation included, has its first character upper-cased;
			// non-letters stay as they are.
			evaluatedString.append(UCharacter.toUpperCase(locale, unevaluatedString.substring(start, start+1)));
			// Single-character segments have no tail to append; "hello world" gives "Hello World".
			if (start+1 < end) {
				evaluatedString.append(unevaluatedString.substring(start+1, end));
			}
			start = end;
			end = wordBreakIterator.next();
		}
		return evaluatedString.toString();
		
	}
}
