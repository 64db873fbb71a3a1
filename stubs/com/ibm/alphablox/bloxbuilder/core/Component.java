// Stand-in for the host report framework: the interface of a report component.
package com.ibm.alphablox.bloxbuilder.core;

import java.io.Writer;

import com.alphablox.blox.BloxRequest;

public interface Component {

	void initialize(ComponentContext context) throws Exception;

	void destroy() throws Exception;

	void render(BloxRequest request, Writer writer, String theme) throws Exception;
}
