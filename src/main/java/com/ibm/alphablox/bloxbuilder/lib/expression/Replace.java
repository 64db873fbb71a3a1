/*
 * Replaces every non-overlapping occurrence of oldText in a string with newText. It scans left to
 * right, copying the unmatched stretches between matches into a buffer, then appends the tail.
 */
package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

public class Replace implements Expression {

	private String oldText;
	private String newText;
	
	public void initialize(ExpressionContext metaData) throws Exception {
	}
	
	public void destroy() throws Exception {
		oldText = null;
		newText = null;
	}
	
	public String getNewText() {
		return newText;
	}

	public void setNewText(String value) {
		newText = value;
	}

	public String getOldText() {
		return oldText;
	}

	public void setOldText(String value) {
		oldText = value;
	}

	public Object evaluate(Object input) {
		if (input == null) return null;
		
		final int oldTextLength = oldText.length();
		// An empty oldText would match at every index, so that case returns the input unchanged.
		if (oldTextLength > 0) {
			String inputString = (String)input;
			StringBuffer sb = new StringBuffer();
			
			int start = 0;
			int loc = inputString.indexOf(oldText, start);
			while (loc >= 0) {
				//put the preceding non-matching substring in the StringBuffer
				if (start < loc) {
					String prevNonMatch = inputString.substring(start, loc);
					sb.append(prevNonMatch);
				}
				//put the newText in the StringBuffer
				sb.append(newText);
				// Resuming after the whole match keeps matches from overlapping: replacing "aa"
				// with "b" in "aaa" gives "ba".
				start = loc + oldTextLength;
				loc = inputString.indexOf(oldText, start);
			}
			
			//append whatever remains into the StringBuffer
			if (start < inputString.length()) {
				String lastNonMatch = inputString.substring(start);
				sb.append(lastNonMatch);
			}
			
			return sb.toString();
		}
		else
			return input;
	}

}
