// Stand-in for the host report framework: a report definition; build() adds the report's components.
package com.ibm.alphablox.bloxbuilder.core.report;

import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.descriptor.Definition;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;

public class ReportDefinition extends Definition {

	private String displayName;
	private String description;

	public ReportDefinition(String id, String displayName, String description) {
		super(id, null, null);
		this.displayName = displayName;
		this.description = description;
	}

	public String getDisplayName(ComponentContext context) {
		return displayName;
	}

	public String getDescription(ComponentContext context) {
		return description;
	}

	/** Adds the report's components to a newly loaded report; a host overrides it. */
	public void build(ReportContextImpl report) throws Exception {
	}
}
