// Stand-in for the host report framework: a component that publishes a data set.
package com.ibm.alphablox.bloxbuilder.core;

public interface Extractor {

	void dataSetChanged() throws Exception;
}
