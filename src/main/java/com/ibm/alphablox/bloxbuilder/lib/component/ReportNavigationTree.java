/*
 * Shows the application's report catalog as a tree of folders and reports, and fires a component
 * event with the report name when a report leaf is picked. initialize walks up to the nearest
 * ApplicationContext and gets the report definition factory. The first render builds the tree
 * through loadTree, createCatalogTree, createBranch and addReportNodes, then reuses it. Icon
 * settings are read only while the tree is built, so changes made after that show only once
 * destroy has discarded the tree.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.BloxRequest;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.form.TreeFormBlox;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.event.SelectionChangedEvent;
import com.ibm.alphablox.bloxbuilder.common.datatype.DataTypeException;
import com.ibm.alphablox.bloxbuilder.common.datatype.URLType;
import com.ibm.alphablox.bloxbuilder.core.ApplicationContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderManager;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.Context;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalog;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogFolder;
import com.ibm.alphablox.bloxbuilder.core.ReportCatalogReport;
import com.ibm.alphablox.bloxbuilder.core.descriptor.DefinitionFactory;
import com.ibm.alphablox.bloxbuilder.core.report.ReportDefinition;
import com.ibm.alphablox.bloxbuilder.core.resource.BloxBuilderMessages;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

import java.io.Writer;

public class ReportNavigationTree implements Component {

	/**
	 * With the THEME type the icon name is passed as is and marked theme-based; any other type is
	 * resolved through URLType.resolveURL with the component context.
	 */
	private static final String REPORT_ICON_DEFAULT = "reportCatalogReport.gif";
	private static final String FOLDER_ICON_DEFAULT = "reportCatalogFolder.gif";
	private static final URLType REPORT_ICON_TYPE_DEFAULT = URLType.THEME;
	private static final URLType FOLDER_ICON_TYPE_DEFAULT = URLType.THEME;
	
	private String reportIconURL = REPORT_ICON_DEFAULT;
	private URLType reportIconType = REPORT_ICON_TYPE_DEFAULT;
	private String folderIconURL = FOLDER_ICON_DEFAULT;
	private URLType folderIconType = FOLDER_ICON_TYPE_DEFAULT;
	
	/**
	 * Set in initialize and used for the blox context, name encoding, locale, warnings and firing
	 * events.
	 */
	private ComponentContext context;
	private ApplicationContext applicationContext;
	private DefinitionFactory reportDefinitionFactory;
	private TreeFormBlox treeBlox;

	public void initialize(ComponentContext context) throws Exception{

		this.context = context;	
		Context parentContext = this.context.getParentContext();
		// Stops at the first ApplicationContext or at the top of the chain, in which case
		// applicationContext ends up null.
		while(parentContext != null && !(parentContext instanceof ApplicationContext))
			parentContext = parentContext.getParentContext();
		
		this.applicationContext = (ApplicationContext)parentContext;

		// The factory is consulted only to fill in a report's missing display name or description.
		this.reportDefinitionFactory = ((BloxBuilderManager)BloxBuilderUtils.getBloxBuilderService().getManager()).getReportFactory();
	}
	
	public void destroy() throws Exception{

		// Setting treeBlox back to null makes a later render rebuild the tree from the catalog.
		if (treeBlox != null)
			treeBlox.deleteBlox();
		treeBlox = null;
		
		// Icon settings return to their defaults so a reused instance starts out like a new one.
		reportIconURL = REPORT_ICON_DEFAULT;
		reportIconType = REPORT_ICON_TYPE_DEFAULT;
		folderIconURL = FOLDER_ICON_DEFAULT;
		folderIconType = FOLDER_ICON_TYPE_DEFAULT;
		
		this.applicationContext = null;
		this.reportDefinitionFactory = null;
		this.context = null;

	}
	
	public URLType getFolderIconURLType() {
		return folderIconType;
	}

	public void setFolderIconURLType(URLType iconURLType) {
		this.folderIconType = iconURLType;
	}

	public String getFolderIconURL() {
		return folderIconURL;
	}

	public void setFolderIconURL(String iconURL) {
		this.folderIconURL = iconURL;
	}

	public URLType getReportIconURLType() {
		return reportIconType;
	}

	public void setReportIconURLType(URLType iconURLType) {
		this.reportIconType = iconURLType;
	}

	public String getReportIconURL() {
		return reportIconURL;
	}

	public void setReportIconURL(String iconURL) {
		this.reportIconURL = iconURL;
	}

	public void render(BloxRequest req, Writer writer, String theme) throws Exception {

		// A missing catalog or a tree with no visible children leaves treeBlox null, so each such
		// render retries loadTree and, if that fails again, writes the localized message instead
		// of a tree.
		if (treeBlox == null)
			loadTree();
		if (treeBlox != null)
			treeBlox.render(req, writer, theme);
		else{
			writer.write(BloxBuilderMessages.getLocalizedMessage(this.context.getLocale(), -58002));
			writer.write('\n');
		}
	}

	private void loadTree() throws Exception {

		ReportCatalog catalog = applicationContext.getReportCatalog();
		if (catalog == null)
			return;
		
		TreeFormBlox.Folder root = createCatalogTree(catalog);
		if (root == null)
			return;

		this.treeBlox = new TreeFormBlox();
		// The blox name comes from the encoded component ID, which ties the tree to this component
		// instance.
		this.treeBlox.init(context.getBloxContext(), context.encodeName(context.getID()));
		this.treeBlox.setRoot(root);
		// Registering on the tree's controller routes selection changes to
		// fireSelectionChangedEvent.
		treeBlox.getBloxModel().getController().addEventHandler(new SelectionChangedEventHandler()); 	
	}

	/**
	 * Builds the expanded root folder for the catalog. Hidden folders and hidden reports
	 * are skipped. It returns null when no child survives, which makes render show the message
	 * instead of an empty tree.
	 */
	protected TreeFormBlox.Folder createCatalogTree(ReportCatalog catalog) throws DataTypeException {

		TreeFormBlox.Folder root = new TreeFormBlox.Folder(catalog.getDisplayName(), catalog.getDisplayName(), catalog.getDescription(), null, null);
		root.setExpanded(true);
		// With the defaults, the root gets the image "reportCatalogFolder.gif" with the theme flag
		// set to true, and resolveURL is not called.
		if (folderIconType == URLType.THEME){
			root.setImageURL(folderIconURL);
			root.setThemeBasedImage(true);
		}
		else {
			root.setImageURL(folderIconType.resolveURL(folderIconURL, context));
			root.setThemeBasedImage(false);
		}
		
		ReportCatalogFolder[] subFolders = catalog.getSubFolders();
		ReportCatalogReport[] reports = catalog.getReports();

		if (subFolders != null) {
			for (int i = 0; i < subFolders.length; i++) {
				ReportCatalogFolder folder = subFolders[i];
				// Hidden folders are left out here and, below the top level, in createBranch.
				if (folder.isHidden())
					continue;
				TreeFormBlox.Folder branch = createBranch(folder);
				if (branch != null)
					root.add(branch);
			}
		}
		if (reports != null)
			addReportNodes(root, reports);

		// A catalog whose folders and reports are all hidden or empty yields null here.
		if (root.getChildren().size() == 0)
			root = null;
		return root;
	}

	private TreeFormBlox.Folder createBranch(ReportCatalogFolder folder) throws DataTypeException {

		// The folder's display name serves as both node name and label, and the icon rule is the
		// same as the root's.
		TreeFormBlox.Folder branch = new TreeFormBlox.Folder(folder.getDisplayName(), folder.getDisplayName(), folder.getDescription(), null, null);
		if (folderIconType == URLType.THEME){
			branch.setImageURL(folderIconURL);
			branch.setThemeBasedImage(true);
		}
		else {
			branch.setImageURL(folderIconType.resolveURL(folderIconURL, context));
			branch.setThemeBasedImage(false);
		}
		ReportCatalogFolder[] subFolders = folder.getSubFolders();
		
		if (subFolders != null) {
			// Recursion follows the folder nesting, and a hidden subfolder is dropped together
			// with its whole subtree.
			for( int i = 0; i < subFolders.length; i++ ) {
				if (subFolders[i].isHidden())
					continue;
				TreeFormBlox.Folder subBranch = createBranch(subFolders[i]);
				if(subBranch != null)
					branch.add(subBranch);
			}
		}

		ReportCatalogReport[] reports = folder.getReports();
		if (reports != null)
			addReportNodes(branch, reports);

		// Pruning works bottom-up: if folder A holds only folder B, and B has only hidden reports,
		// then B returns null, A has no children, and A returns null too.
		if (branch.getChildren().size() == 0) // remove empty branches
			branch = null;
		return branch;
	}

	private void addReportNodes(TreeFormBlox.Folder branch, ReportCatalogReport[] reports) throws DataTypeException {

		for (int i = 0; i < reports.length; i++) {
			ReportCatalogReport report = reports[i];
			if (report.isHidden())
				continue;
			String displayName = report.getDisplayName();
			String description = report.getDescription();
			// The catalog entry's own name and description win; the definition is fetched only
			// when one of them is null, and it fills in only the missing one.
			if (displayName == null || description == null) {
				ReportDefinition definition = null;
				try {
					definition = (ReportDefinition)reportDefinitionFactory.getDefinition(report.getID());
				} catch (BloxBuilderException x) {
					context.warn(x);
					continue;
				}
				if (displayName == null)
					displayName = definition.getDisplayName(context);
				if (description == null)
					description = definition.getDescription(context);
			}
			// The item's name is the report name that fireSelectionChangedEvent later sends; the
			// display name is only the label.
			TreeFormBlox.Item item = new TreeFormBlox.Item(report.getReportName(), displayName, description, null, null);
			if (reportIconType == URLType.THEME) {
				item.setImageURL(reportIconURL);
				item.setThemeBasedImage(true);
			} else {
				item.setImageURL(reportIconType.resolveURL(reportIconURL, context));
				item.setThemeBasedImage(false);
			}
			branch.add(item);
		}
	}

	protected class SelectionChangedEventHandler implements IEventHandler {
		public boolean handleSelectionChangedEvent(SelectionChangedEvent ev)throws Exception{
			return fireSelectionChangedEvent();
		}
	}

	private boolean fireSelectionChangedEvent() throws BloxBuilderException, ModelException, ServerBloxException{
			
		// Selecting a folder, including the root, fires nothing. The method returns false whether
		// or not an event was fired.
		TreeFormBlox.Item selectedItem = treeBlox.getSelectedItem();
		if (selectedItem instanceof TreeFormBlox.Folder){
			return false;
		}
		
		String reportName = selectedItem.getName();

		// Listeners receive "selectionChangedEvent" with the "ReportName" property set to the
		// item's name, dispatched through the tree's own model.
		BloxBuilderEvent be = new BloxBuilderEvent(this, "selectionChangedEvent");
		be.setDispatcher(treeBlox.getBloxModel().getDispatcher());
		
		be.setProperty("ReportName",reportName);
		this.context.fireEvent(be);
		
		return false;
	}
}
