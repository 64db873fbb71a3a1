// Stand-in for the host report framework: the root context of an application.
package com.ibm.alphablox.bloxbuilder.core;

public interface ApplicationContext extends Context {

	String getApplicationName();

	ReportCatalog getReportCatalog();

	ReportContext getReportContext(String reportName) throws BloxBuilderException;

	ReportContext loadReport(ReportCatalogReport report) throws BloxBuilderException;
}
