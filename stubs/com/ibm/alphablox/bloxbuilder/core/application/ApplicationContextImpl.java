// Stand-in for the host report framework: the host's application context (catalog, broker, server session, reports).
package com.ibm.alphablox.bloxbuilder.core.application;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alphablox.blox.BloxContext;
import com.ibm.alphablox.bloxbuilder.core.ApplicationContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderManager;
import com.ibm.alphablox.bloxbuilder.core.PropertyBroker;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalog;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogReport;
import com.ibm.alphablox.bloxbuilder.core.ReportContext;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ReportContextImpl;
import com.ibm.alphablox.bloxbuilder.core.report.ReportDefinition;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

public class ApplicationContextImpl extends ContextImpl implements ApplicationContext {

	private PropertyBroker broker = new PropertyBroker();
	private BloxContext bloxContext = new BloxContext();
	private ReportCatalog catalog;
	private String user;
	private Map reports = new LinkedHashMap();

	public ApplicationContextImpl(String applicationName) {
		super(applicationName, null);
	}

	public String getApplicationName() {
		return getID();
	}

	public PropertyBroker getPropertyBroker() {
		return broker;
	}

	/** The server session of the application: every blox of its reports lives in it. */
	public BloxContext getBloxContext() {
		return bloxContext;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public ReportCatalog getReportCatalog() {
		return catalog;
	}

	public void setReportCatalog(ReportCatalog catalog) {
		this.catalog = catalog;
	}

	/** A new, empty report under the application (known by its name); add components, then initialize it. */
	public ReportContextImpl addReport(String reportName) {
		ReportContextImpl report = new ReportContextImpl(reportName, this);
		reports.put(reportName, report);
		return report;
	}

	/** A loaded report by name, or null. */
	public ReportContext getReportContext(String reportName) throws BloxBuilderException {
		ReportContextImpl report = (ReportContextImpl) reports.get(reportName);
		if (report != null && report.getReport() == null) {
			reports.remove(reportName);
			return null;
		}
		return report;
	}

	/**
	 * The loaded report of that name, else a new one built and initialized from the report
	 * definition the entry names in the report factory.
	 */
	public ReportContext loadReport(ReportCatalogReport entry) throws BloxBuilderException {
		ReportContext loaded = getReportContext(entry.getReportName());
		if (loaded != null) {
			return loaded;
		}
		BloxBuilderManager manager = BloxBuilderUtils.getBloxBuilderService().getManager();
		ReportDefinition definition = (ReportDefinition) manager.getReportFactory().getDefinition(entry.getID());
		ReportContextImpl report = addReport(entry.getReportName());
		report.setDescriptor(definition);
		report.setDisplayName(entry.getDisplayName() != null ? entry.getDisplayName() : definition.getDisplayName(null));
		try {
			definition.build(report);
			report.initialize();
		} catch (Exception e) {
			report.destroy();
			reports.remove(entry.getReportName());
			throw new BloxBuilderException(-58101, new Object[]{entry.getReportName()}, e);
		}
		return report;
	}

	/** The servlet-relative url under the application's path. */
	public String encodeViewerURL(String url) {
		return "/" + getApplicationName() + url;
	}
}
