// Stand-in for the host report framework: a report entry of the report catalog.
package com.ibm.alphablox.bloxbuilder.core;

public class ReportCatalogReport {

	private String reportName;
	private String id;
	private String displayName;
	private String description;
	private boolean hidden;

	/** id names the report definition in the report factory; display name and description may be null. */
	public ReportCatalogReport(String reportName, String id, String displayName, String description, boolean hidden) {
		this.reportName = reportName;
		this.id = id;
		this.displayName = displayName;
		this.description = description;
		this.hidden = hidden;
	}

	public String getReportName() {
		return reportName;
	}

	public String getID() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public boolean isHidden() {
		return hidden;
	}
}
