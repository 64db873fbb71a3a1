// Stand-in for the host report framework: a folder of the report catalog.
package com.ibm.alphablox.bloxbuilder.core;

public class ReportCatalogFolder extends ReportCatalog {

	private boolean hidden;

	public ReportCatalogFolder(String displayName, String description, boolean hidden) {
		super(displayName, description);
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}
}
