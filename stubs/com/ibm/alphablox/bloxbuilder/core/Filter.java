// Stand-in for the host report framework: the interface of a data set filter (a behaviour).
package com.ibm.alphablox.bloxbuilder.core;

public interface Filter extends Behavior {
}
