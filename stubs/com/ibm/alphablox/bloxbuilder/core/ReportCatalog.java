// Stand-in for the host report framework: the report catalog (root folder of reports).
package com.ibm.alphablox.bloxbuilder.core;

import java.util.ArrayList;
import java.util.List;

public class ReportCatalog {

	private String displayName;
	private String description;
	private List folders = new ArrayList();
	private List reports = new ArrayList();

	public ReportCatalog(String displayName, String description) {
		this.displayName = displayName;
		this.description = description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public ReportCatalogFolder addFolder(ReportCatalogFolder folder) {
		folders.add(folder);
		return folder;
	}

	public ReportCatalogReport addReport(ReportCatalogReport report) {
		reports.add(report);
		return report;
	}

	/** The sub-folders, or null when there are none. */
	public ReportCatalogFolder[] getSubFolders() {
		return folders.isEmpty() ? null : (ReportCatalogFolder[]) folders.toArray(new ReportCatalogFolder[folders.size()]);
	}

	/** The reports, or null when there are none. */
	public ReportCatalogReport[] getReports() {
		return reports.isEmpty() ? null : (ReportCatalogReport[]) reports.toArray(new ReportCatalogReport[reports.size()]);
	}
}
