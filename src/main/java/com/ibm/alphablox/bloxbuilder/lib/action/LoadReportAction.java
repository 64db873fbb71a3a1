package com.ibm.alphablox.bloxbuilder.lib.action;

import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.ApplicationContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.Context;
import com.ibm.alphablox.bloxbuilder.core.Property;
import com.ibm.alphablox.bloxbuilder.core.PropertyBroker;
import com.ibm.alphablox.bloxbuilder.core.PropertyValue;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalog;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogFolder;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogReport;
import com.ibm.alphablox.bloxbuilder.core.ReportContext;
import com.ibm.alphablox.bloxbuilder.core.action.ActionException;

/**
 * This action loads a report from the enclosing application's ReportCatalog and,
 * if a target property name is set, makes the resulting ReportContext available
 * as a Property of that name in a certain scope.
 *
 */
public class LoadReportAction implements Action {

    /** The name of the ReportCatalog entry for this application that is to be loaded */
    private String reportName;
    /** The name of the Property in which the ReportContext is to be placed. */
    private String propertyName;
    /** The scope of the Property. If null, then we default to the Context in which
        this action is hosted */
    private String propertyScope;
    private ActionContext context;
    /** The enclosing application's ApplicationContext */
    private ApplicationContext applicationContext;

    public void initialize(ActionContext ctx) {
        this.context = ctx;
        //Preprocess the application context so that we do not continually have to do it.
        Context tmpCtx = context.getParentContext();
        while (tmpCtx != null) {
            if (tmpCtx instanceof ApplicationContext) {
                break;
            } else {
                tmpCtx = tmpCtx.getParentContext();
            }
        }
        this.applicationContext = (ApplicationContext) tmpCtx;
    }

    public void destroy() {
        applicationContext = null;
        context = null;
        reportName = null;
        propertyName = null;
        propertyScope = null;
    }

    /**
     * The name of the ReportCatalog entry for this application that is to be loaded.
     * @return The name of the ReportCatalog entry for this application that is to be loaded.
     */
    public String getReportName() {
        return reportName;
    }

    /**
     * The name of the ReportCatalog entry for this application that is to be loaded.
     * @param name The name of the ReportCatalog entry for this application that is to be loaded.
     */
    public void setReportName(String name) {
        this.reportName = name;
    }

    /**
     * The name of the Property in which to place the ReportContext.
     * @return The name of the Property in which to place the ReportContext.
     */
    public String getTargetPropertyName() {
        return propertyName;
    }

    /**
     * The name of the Property in which to place the ReportContext.
     * @param name The name of the Property in which to place the ReportContext.
     */
    public void setTargetPropertyName(String name) {
        this.propertyName = name;
    }

    /**
     * The optional scope in which to place the ReportContext Property. If this is <code>null</code>,
     * then the default scope of the Context in which this action is hosted is used.
     * @return The optional scope in which to place the ReportContext Property. If this is <code>null</code>,
    then the default scope of the Context in which this action is hosted is used.
     */
    public String getTargetPropertyScope() {
        return propertyScope;
    }

    /**
     * The optional scope in which to place the ReportContext Property. If this is <code>null</code>,
     * then the default scope of the Context in which this action is hosted is used.
     * @param scope The optional scope in which to place the ReportContext Property. If this is <code>null</code>,
    then the default scope of the Context in which this action is hosted is used.
     */
    public void setTargetPropertyScope(String scope) {
        this.propertyScope = scope;
    }

    public boolean execute(BloxBuilderEvent evt) throws ActionException {
        // An empty name is rejected the same way as a missing one.
        if (reportName == null || reportName.length() == 0) {
            throw new ActionException(-58104);
        }
        //Get hold of the ReportCatalog
        ReportCatalog rptCat = applicationContext.getReportCatalog();
        if (rptCat == null) {
            throw new ActionException(-58102, new String[]{applicationContext.getApplicationName()});
        }
        try {
            ReportCatalogReport report = findReport(rptCat.getReports(), rptCat.getSubFolders(), reportName);
            if (report == null) {
                throw new ActionException(-58103, new String[]{reportName, applicationContext.getApplicationName()});
            } else {
                ReportContext rptCtx = applicationContext.loadReport(report);
                // The broker comes from the application context, but lookups and creation are
                // passed this action's context.
                PropertyBroker broker = applicationContext.getPropertyBroker();
                String pScope = propertyScope;
                if (pScope == null) {
                    pScope = this.context.getDefaultScope();
                }
                // The report is loaded even when no target property is named. Only the publishing
                // step is skipped.
                if (propertyName != null) {
                    Property prop = broker.getProperty(pScope, propertyName, this.context);
                    if (prop == null) {
                        broker.createProperty(pScope, propertyName, ReportContext.class, rptCtx, this.context);
                    } else {
                        PropertyValue[] changes = new PropertyValue[]{new PropertyValue(prop, rptCtx)};
                        broker.changedProperties(changes);
                    }
                }
                return true;
            }
        } catch (ActionException ae) {
            throw ae;
        } catch (BloxBuilderException bbe) {
            throw new ActionException(-58101, new String[]{reportName}, bbe);
        }
    }

    /**
     * Tries to query the ReportCatalog for the specified report based on the specified
     * name.
     * @param reports The possibly <code>null</code> array of ReportCatalogReports instances for
     * the given Folder.
     * @param folders The possibly <code>null</code> array of ReportCatalogFolder instances.
     * The report will be searched for in each of these sub-folders as well as in the
     * folder that immediately holds the array of ReportCatalogReports.
     * @param name The name of the report that we're looking for.
     * @return The report instance for the given name, or <code>null</code> if no report
     * with the given name could be found.
     */
    protected ReportCatalogReport findReport(ReportCatalogReport[] reports, ReportCatalogFolder[] folders, String name) {
        // The search is depth first. Reports directly in a folder win over its subfolders, and
        // earlier subfolders win over later ones. The first name match is returned.
        ReportCatalogReport report = searchReports(reports, name);
        if (report == null) {
            report = searchSubFolders(folders, name);
        }
        return report;
    }

    private ReportCatalogReport searchSubFolders(ReportCatalogFolder[] folders, String name) {
        if (folders != null) {
            for (int i=0; i<folders.length; i++) {
                ReportCatalogFolder folder = folders[i];
                ReportCatalogReport report = findReport(folder.getReports(), folder.getSubFolders(), name);
                if (report != null) {
                    return report;
                }
            }
        }
        return null;
    }

    private ReportCatalogReport searchReports(ReportCatalogReport[] reports, String name) {
        if (reports != null) {
            for (int i=0; i<reports.length; i++) {
                ReportCatalogReport report = reports[i];
                // Matching is case sensitive. A report with a null name throws
                // NullPointerException here.
                if (report.getReportName().equals(name)) {
                    return report;
                }
            }
        }
        return null;
    }

}
