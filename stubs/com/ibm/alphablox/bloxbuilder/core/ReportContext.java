// Stand-in for the host report framework: the context of a loaded report.
package com.ibm.alphablox.bloxbuilder.core;

import java.io.Writer;

import com.alphablox.blox.BloxRequest;

public interface ReportContext extends Context {

	String getReportName();

	String getDisplayName();

	Object getReport();

	void render(BloxRequest request, Writer writer, String theme) throws Exception;
}
