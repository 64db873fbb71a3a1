package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.BloxRequest;
import com.alphablox.blox.ContainerBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.DropDownList;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.Spacer;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.event.SelectionChangedEvent;
import com.ibm.alphablox.bloxbuilder.core.ApplicationContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.Context;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalog;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogFolder;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogReport;
import com.ibm.alphablox.bloxbuilder.core.ReportContext;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows one report at a time under a sorted drop-down of recently shown reports. The list holds at
 * most maxReports entries, and the oldest is evicted first.
 */
public class ReportViewer implements Component {
	
	private static final int DEFAULT_MAX_REPORTS = 5;
	private static final boolean DEFAULT_SHOWLIST = true;
	
	private ComponentContext context;
	private ApplicationContext appContext;
	private ReportContext reportContext;
	private String reportName;

	private int maxReports = DEFAULT_MAX_REPORTS;
	private boolean showList = DEFAULT_SHOWLIST;
	private ContainerBlox containerBlox;
	private DropDownList reportDropDownList;
	/**
	 * loadedReports maps report name to context, and reportList keeps insertion order for
	 * eviction. selectReport adds to both together, so the two must stay in step.
	 */
	private Map loadedReports = new HashMap();
	private List reportList = new ArrayList();
	/**
	 * Set after the first render. Later changes to the report ask the browser for a full reload,
	 * because the page is already out.
	 */
	private boolean initialRender = false;

	public void initialize(ComponentContext context) throws Exception {

		this.context = context;
		Context ctx = this.context.getParentContext();
		while(ctx != null && !(ctx instanceof ApplicationContext))
			ctx = ctx.getParentContext();
		appContext = (ApplicationContext)ctx;
	}
	
	public void destroy() throws Exception {

		appContext = null;
		reportContext = null;
		if (containerBlox != null)
			containerBlox.deleteBlox();
		containerBlox = null;
		reportDropDownList = null;
		loadedReports.clear();
		reportList.clear();
		
		reportContext = null;		
		reportName = null;
		
		maxReports = DEFAULT_MAX_REPORTS;
		showList = DEFAULT_SHOWLIST;
		initialRender = false;
		context = null;
		
	}
	
	public void render(BloxRequest req, Writer writer, String theme) throws Exception {

		if (containerBlox == null) 
			loadContainerBlox();
		// A ReportContext set after reportName wins over it; setting a name clears the context. The
		// name is resolved only when no context is set.
		ReportContext loadedReport = reportContext;
		if (loadedReport == null && reportName != null)
			loadedReport = loadReport(reportName);
		selectReport(loadedReport);
		initialRender = true;

		writer.write(new StringBuffer().append("<div id=\"").append((context.encodeName(context.getID()))).append("\" width=\"100%\" height=\"100%\">").append("\n").toString());
		writer.write(new StringBuffer().append("<div id=\"").append((context.encodeName(context.getID()))).append("_Selector").append("\" style=\"padding:10px\">\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The selector is hidden while no report is loaded, even if showList is true.
        if (loadedReport == null)
        	reportDropDownList.setVisible( false );
        else {
        	reportDropDownList.setVisible( showList );
        }
		
		containerBlox.render(req, writer, theme);
        writer.write("</div>\n"); //$NON-NLS-1$
        if (loadedReport != null)
        	writer.write("\n<hr />\n\n"); //$NON-NLS-1$

        if (loadedReport != null) {
        	// The report div id joins the encoded component ID with the report name, for example
        	// "viewer1_Report_Sales".
        	writer.write(new StringBuffer().append("<div id=\"").append((context.encodeName(context.getID()))).append("_Report_").append(loadedReport.getReportName()).append("\" style=\"padding:10px\">\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        	loadedReport.render(req, writer, theme);
            writer.write("\n</div>\n"); //$NON-NLS-1$
        }
		writer.write("\n</div>\n"); //$NON-NLS-1$
	}
	
    /**
     * Gets the ReportContext displayed in the ReportViewer.
     *
     * @return The ReportContext
     */
    public ReportContext getReportContext() {

        return reportContext;
    }

    /**
     * Sets the ReportContext to be displayed in the ReportViewer.
     *
     * @param newReportContext The ReportContext
     */
    public void setReportContext(ReportContext newReportContext) {

        reportContext = newReportContext;
		// Before the first render nothing has been sent to the client, so no refresh is needed.
		if (initialRender)
			sendPageRefresh();
    }

    /**
     * Gets the name of a report to be displayed.
     *
     * @return The name of the report
     */
    public String getReportName() {

        return reportName;
    }

    /**
     * Sets the name of a report to be displayed.
     *
     * @param newReportName The name of the report.
     */
    public void setReportName( String newReportName )
    {
    	reportName = newReportName;
    	reportContext = null;
    	if( initialRender )
    		sendPageRefresh();
    }

    /**
     * Gets whether the list of reports should be shown.
     *
     * @return True if the list is shown.
     */
    public boolean getShowList() {
        return showList;
    }

    /**
     * Sets whether the list of reports should be shown.
     *
     * @param newShowList True or false.
     */
    public void setShowList(boolean newShowList) {

        showList = newShowList;
        if (reportDropDownList != null)
        	reportDropDownList.setVisible(newShowList);
    }

    /**
     * Gets the maximum number of reports to be maintained in the drop-down list.
     *
     * @return The maximum number of reports.
     */
    public int getMaxReports() {
        return maxReports;
    }

    /**
     * Sets the maximum number of reports to be maintained in the drop-down list.
     *
     * @param newMaxReports The maximum number of reports.
     */
    public void setMaxReports(int newMaxReports) {
        // The new limit is applied only when the next report is added, and then only one entry is
        // evicted per addition. Lowering it from 5 to 2 therefore does not shrink the list at
        // once.
        maxReports = newMaxReports;
    }

    // finds the specified report in the catalog, if it can be loaded. 
	private ReportContext loadReport(String reportName) throws BloxBuilderException {

		// A report already known to the application context is reused. Otherwise the catalog, if
		// the application has one, is searched and the report is loaded.
		ReportContext loadedReport = appContext.getReportContext(reportName);
		if (loadedReport == null){
			ReportCatalog catalog = appContext.getReportCatalog();
			ReportCatalogReport theReport = (catalog == null) ? null : findReport(catalog.getReports(), catalog.getSubFolders(), reportName);
			if (theReport != null)
				loadedReport = appContext.loadReport(theReport);
		}
		return loadedReport;
	}
	
	// search the catalog for the report
	private ReportCatalogReport findReport(ReportCatalogReport[] reports, ReportCatalogFolder[] folders, String reportName){

		// Depth-first search: reports directly in a folder are checked before its subfolders, and
		// the first name match wins. Hidden reports are not excluded.
		ReportCatalogReport theReport = searchReports(reports, reportName);
	
		if (theReport == null)
			theReport = searchSubFolders(folders, reportName);
		
		return theReport;
    }
    
    // search all folders and subfolders for the specified report.
	private ReportCatalogReport searchSubFolders(ReportCatalogFolder[] folders, String reportName){
		
		if (folders != null){
			for (int i = 0; i < folders.length; i++) {
				ReportCatalogFolder folder = folders[i];
				ReportCatalogReport theReport = findReport(folder.getReports(), folder.getSubFolders(), reportName);
				if (theReport != null)
					return theReport;
			}
		}
		return null;
    }
    
    // search the specified array of ReportCatalogReport for the specified reportName
	private ReportCatalogReport searchReports(ReportCatalogReport[] reports, String reportName){
		
		if (reports != null){
			for (int i = 0; i < reports.length; i++){
				ReportCatalogReport theReport = reports[i];
				if (theReport.getReportName().equals(reportName))
					return theReport;
			}
		}
		return null;
    }
    
	// Add the report to the list of reports in the drop-down list and make sure there are only the maximum number 
    // of reports in the list.
	private void selectReport(ReportContext theReport) throws Exception {
		if (theReport == null)
			return;

		// A context whose report is gone is dropped from the list instead of selected.
		if (theReport.getReport() == null) {
			removeReport(theReport);
			return;
		}
		
		String reportName = theReport.getReportName();
		ReportContext verifiedReport = appContext.getReportContext(reportName);

		// the report is no longer known to the application context
		if (verifiedReport == null) {
			removeReport(theReport);
			return;
		}

		if (!reportList.contains(reportName)){ 
			
			String displayName = theReport.getDisplayName();
			if (reportDropDownList != null)
				reportDropDownList.add(displayName, reportName);
			loadedReports.put(reportName, theReport);
			reportList.add(reportName);
			
			// Example: with maxReports 5, adding a sixth report removes reportList entry 0 and
			// then removes that report from loadedReports and from the drop-down.
			if (reportList.size() > maxReports){
				String oldestReportName = (String)reportList.get(0);
				reportList.remove(0);
				ReportContext oldestContext = (ReportContext)loadedReports.get(oldestReportName);
				if (oldestContext != null)
					removeReport(oldestContext);	
			}
		}
		
		selectCurrentReport(theReport);
    }
    
	// Remove the specified report from the drop-down list
	private void removeReport(ReportContext theReport) throws Exception {
		
		String theReportName = null;
		// With no usable report name, the name key is recovered by finding the context in the map
		// by equality.
		if (theReport == null || theReport.getReportName() == null ){
			for (String key : (Set<String>) loadedReports.keySet()) {
				if (loadedReports.get(key).equals(theReport))
					theReportName = key;
			}
		}
		else
			theReportName = theReport.getReportName();

		if (theReportName == null)
			return;

		loadedReports.remove(theReportName);
		reportList.remove(theReportName);

		if (reportDropDownList == null)
			return;
		
		// Remove the report from the drop-down list...
		for (int i = 0; i < reportDropDownList.size(); i++){
			String displayText = (String) reportDropDownList.get(i);
			// theReport is dereferenced here. It cannot be null on this path: a null report
			// matches no key above, so the method has already returned.
			if (theReport.getDisplayName().equals(displayText)){
				reportDropDownList.remove(i);
				return;
			}
		}
	}

	// Selects the specified report in the drop-down list, making it the active report
	private void selectCurrentReport(ReportContext theReport) throws ModelException{
		
		if (reportDropDownList == null)
			return;
		
		String targetDisplayName = theReport.getDisplayName();
		// The match is by display name because the list is sorted, so positions do not follow
		// insertion order.
		for (int i = 0; i < reportDropDownList.size(); i++) {
			String displayText = (String) reportDropDownList.get(i);
			if (targetDisplayName.equals(displayText)) {
				reportDropDownList.setSelected(i);
				break;
			}
		}
		// changed() is called even when no entry matched, so the client still gets the updated
		// list.
		reportDropDownList.changed();
	}

	protected void loadContainerBlox() throws Exception {  
		containerBlox = new ContainerBlox();
		containerBlox.init(context.getBloxContext(), new StringBuffer().append(context.encodeName(context.getID())).append("_SelectorContainer").toString());
		containerBlox.setWidth("100%");
		BloxModel bloxModel = containerBlox.getBloxModel();
		reportDropDownList = new DropDownList(new StringBuffer().append(context.encodeName(context.getID())).append("_Selector").toString());
		reportDropDownList.setSorted( true );
		reportDropDownList.setVisible( showList );
		bloxModel.add(reportDropDownList);
		Spacer sp = new Spacer();
		sp.setHeight(10);
		bloxModel.add(sp);
		bloxModel.getController().addEventHandler(new SelectionChangedEventHandler());
		bloxModel.changed();
	}
	
	private class SelectionChangedEventHandler implements IEventHandler {

		public boolean handleSelectionChangedEvent(SelectionChangedEvent ev) throws ModelException {
			return fireSelectionChangedEvent();
		}
	}

	private void sendPageRefresh() {

		try {
			BloxModel bloxModel = containerBlox.getBloxModel();
			StringBuffer command = new StringBuffer();
			// The true argument forces the browser to reload from the server, not from its cache.
			command.append("location.reload(true)");
			bloxModel.sendClientCommand(command.toString());
		} catch (ServerBloxException e) {
			context.warn(e);
		}
	}

	private boolean fireSelectionChangedEvent() throws ModelException {

		// The user object stored with each entry is the report name, the key of loadedReports.
		String value = (String) reportDropDownList.getUserObject(reportDropDownList.getSelected());
		ReportContext selectedContext = (ReportContext)loadedReports.get(value);

		// An entry whose report is no longer loaded is removed from the list instead of being
		// shown.
		if (selectedContext == null) {
			reportDropDownList.remove(reportDropDownList.getSelected());
			reportDropDownList.changed();					
		} else {
			setReportContext(selectedContext);
		}
		return false;
	}
}
