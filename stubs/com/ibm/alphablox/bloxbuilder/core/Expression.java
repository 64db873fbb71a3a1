// Stand-in for the host report framework: the interface every expression implements.
package com.ibm.alphablox.bloxbuilder.core;

public interface Expression {
	public void initialize(ExpressionContext context) throws Exception;

	public void destroy() throws Exception;

	public Object evaluate(Object input) throws Exception;
}
