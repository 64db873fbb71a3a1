// Stand-in for the host report framework: the context an expression is initialized with.
package com.ibm.alphablox.bloxbuilder.core;

public interface ExpressionContext extends Context {
}
