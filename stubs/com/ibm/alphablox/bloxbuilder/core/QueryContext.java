// Stand-in for the host report framework: the context a query bean is initialized with.
package com.ibm.alphablox.bloxbuilder.core;

public interface QueryContext extends Context {
}
