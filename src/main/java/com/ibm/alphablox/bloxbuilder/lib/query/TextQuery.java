package com.ibm.alphablox.bloxbuilder.lib.query;

import com.ibm.alphablox.bloxbuilder.common.datatype.DrillDownOption;
import com.ibm.alphablox.bloxbuilder.common.datatype.ParentPosition;
import com.ibm.alphablox.bloxbuilder.common.datatype.Password;
import com.ibm.alphablox.bloxbuilder.core.Query;
import com.ibm.alphablox.bloxbuilder.core.QueryContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * A query consisting of text, notifying listeners of property changes.
 *
 */
public class TextQuery implements Query {
    
    private QueryContext context;
    
    private String dataSourceName;
    
    private String query;
    private String userName;
    private Password password;
    private String catalog;
    private String schema;
    private String aliasTable;
    private String calculatedMembers;
    
    private String rowSort;
    private String columnSort;
    
    private String hiddenMembers;
    private String memberNameRemovePrefix;
    private String memberNameRemoveSuffix;
    private String dimensionRoot;
    
    private boolean useAliases;
    private boolean autoConnect;
    private boolean autoDisconnect;
    private boolean connectOnStartup;
    private boolean AASUserAuthorizationEnabled;
    
    private boolean drillKeepSelectedMember;
    private boolean drillRemoveUnselectedMembers;
    private boolean leafDrillDownAvailable;
    private boolean performInAllGroups;
    private boolean enableKeepRemove;
    private boolean enableShowHide;
    private boolean onErrorClearResultSet;
    private boolean showSuppressDataDialog;
    
    private boolean suppressDuplicates;
    private boolean suppressMissing;
    private boolean suppressNoAccess;
    private boolean suppressZeros;
    private boolean useOlapDrillOptimization;
    
    private DrillDownOption drillDownOption;
    private ParentPosition parentPosition;
    
    /**
     * Listeners are kept in registration order and notified in that order.
     */
    private List listeners = new ArrayList();
    
    
    /* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Query#initialize(com.ibm.alphablox.bloxbuilder.core.QueryContext)
	 */
	public void initialize(QueryContext context) {
	    this.context = context;
	}   

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Query#destroy()
	 */
	public void destroy() throws Exception {
	    // Clearing the context also means a listener failure after destroy cannot be reported.
	    this.context = null;
	    // After destroy the list is null, so any later setter call or listener call throws
	    // NullPointerException. Setters must not run after destroy.
	    this.listeners.clear();
	    this.listeners = null;
	}

    /**
     * Gets the data source name.
     * @return the dataSourceName.
     */
    public String getDataSourceName() {
        return dataSourceName;
    }

    /**
     * Sets the data source name.
     * @param dataSourceName
     */
    public void setDataSourceName(String dataSourceName) {
        String oldValue = this.dataSourceName;
        this.dataSourceName = dataSourceName;
        // Each setter stores the new value before notifying, so a listener that reads the property
        // back sees the new value.
        notifyPropertyChange("DataSourceName", oldValue, dataSourceName);
    }
    
    /**
     * Gets the query text.
     * @return
     */
    public String getQuery() {
        return query;
    }

    /**
     * Sets the query text.
     * @param query
     */
    public void setQuery(String query) {
        String oldValue = this.query;
        this.query = query;
        notifyPropertyChange("Query", oldValue, query);
    }

    /**
     * Gets the user name required to connect to the database.
     * @return
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the user name required to connect to the database.
     * @param userName
     */
    public void setUserName(String userName) {
        String oldValue = this.userName;
        this.userName = userName;
        notifyPropertyChange("UserName", oldValue, userName);
    }

    /**
     * Gets the password required to connect to the database.
     * @return
     */
    public Password getPassword() {
        return password;
    }

    /**
     * Sets the password required to connect to the database.
     * @param password
     */
    public void setPassword(Password password) {
        // The Password object is stored as given, and the old and new Password objects are passed
        // to listeners unchanged.
        Password oldValue = this.password;
        this.password = password;
        notifyPropertyChange("Password", oldValue, password);
    }

    /**
     * Gets the default catalog name.
     * @return
     */
    public String getCatalog() {
        return catalog;
    }

    /**
     * Sets the default catalog name.
     * @param catalog
     */
    public void setCatalog(String catalog) {
        String oldValue = this.catalog;
        this.catalog = catalog;
        notifyPropertyChange("Catalog", oldValue, catalog);
    }

    /**
     * Gets the default schema name.
     * @return
     */
    public String getSchema() {
        return schema;
    }

    /**
     * Sets the default schema name.
     * @param schema
     */
    public void setSchema(String schema) {
        String oldValue = this.schema;
        this.schema = schema;
        notifyPropertyChange("Schema", oldValue, schema);        
    }

    /**
     * Gets the alias table name.
     * @return
     */
    public String getAliasTable() {
        return aliasTable;
    }

    /**
     * Sets the alias table name.
     * @param aliasTable
     */
    public void setAliasTable(String aliasTable) {
        String oldValue = this.aliasTable;
        this.aliasTable = aliasTable;
        notifyPropertyChange("AliasTable", oldValue, aliasTable);
    }

    /**
     * Gets a comma-separated list of calculated members and their expressions.
     * @return
     */
    public String getCalculatedMembers() {
        return calculatedMembers;
    }

    /**
     * Sets a comma-separated list of calculated members and their expressions.
     * @param calculatedMembers
     */
    public void setCalculatedMembers(String calculatedMembers) {
        String oldValue = this.calculatedMembers;
        this.calculatedMembers = calculatedMembers;
        notifyPropertyChange("CalculatedMembers", oldValue, calculatedMembers);
    }

    /**
     * Gets the row sort term.
     * @return
     */
    public String getRowSort() {
        return rowSort;
    }

    /**
     * Sets the row sort term.
     * @param rowSort
     */
    public void setRowSort(String rowSort) {
        String oldValue = this.rowSort;
        this.rowSort = rowSort;
        notifyPropertyChange("RowSort", oldValue, rowSort);
    }

    /**
     * Gets the column sort term.
     * @return
     */
    public String getColumnSort() {
        return columnSort;
    }

    /**
     * Sets the column sort term.
     * @param columnSort
     */
    public void setColumnSort(String columnSort) {
        String oldValue = this.columnSort;
        this.columnSort = columnSort;
        notifyPropertyChange("ColumnSort", oldValue, columnSort);
    }

    /**
     * Gets as a comma-separated list a set of members to hide.
     * @return
     */
    public String getHiddenMembers() {
        return hiddenMembers;
    }

    /**
     * Sets a comma-separated list of members to hide.
     * @param hiddenMembers
     */
    public void setHiddenMembers(String hiddenMembers) {
        String oldValue = this.hiddenMembers;
        this.hiddenMembers = hiddenMembers;
        notifyPropertyChange("HiddenMembers", oldValue, hiddenMembers);
    }

    /**
     * Gets a prefix to strip off from member captions. 
     * @return
     */
    public String getMemberNameRemovePrefix() {
        return memberNameRemovePrefix;
    }

    /**
     * Sets a prefix to strip off from member captions.
     * @param memberNameRemovePrefix
     */
    public void setMemberNameRemovePrefix(String memberNameRemovePrefix) {
        String oldValue = this.memberNameRemovePrefix;
        this.memberNameRemovePrefix = memberNameRemovePrefix;
        notifyPropertyChange("MemberNameRemovePrefix", oldValue, memberNameRemovePrefix);
    }

    /**
     * Gets a suffix to strip off from member captions.
     * @return
     */
    public String getMemberNameRemoveSuffix() {
        return memberNameRemoveSuffix;
    }

    /**
     * Sets a suffix to strip off from member captions.
     * @param memberNameRemoveSuffix
     */
    public void setMemberNameRemoveSuffix(String memberNameRemoveSuffix) {
        String oldValue = this.memberNameRemoveSuffix;
        this.memberNameRemoveSuffix = memberNameRemoveSuffix;
        notifyPropertyChange("MemberNameRemoveSuffix", oldValue, memberNameRemoveSuffix);
    }

    /**
     * Gets a name exclusion strategy for filtering out dimensions, levels, hierarchies, and measures based on their names.
     * @return
     */
    public String getDimensionRoot() {
        return dimensionRoot;
    }

    /**
     * Sets a name exclusion strategy for filtering out dimensions, levels, hierarchies, and measures based on their names.
     * @param dimensionRoot
     */
    public void setDimensionRoot(String dimensionRoot) {
        String oldValue = this.dimensionRoot;
        this.dimensionRoot = dimensionRoot;
        notifyPropertyChange("DimensionRoot", oldValue, dimensionRoot);
    }

    /**
     * Gets whether to use aliases or fully qualified names for dimensions and members.
     * @return
     */
    public boolean isUseAliases() {
        return useAliases;
    }

    /**
     * Sets whether to use aliases or fully qualified names for dimensions and members.
     * @param useAliases
     */
    public void setUseAliases(boolean useAliases) {
        // Boolean properties are sent as Boolean.TRUE or Boolean.FALSE, so listeners always get
        // non-null Boolean values for the old and new state.
        Boolean oldValue = this.useAliases ? Boolean.TRUE : Boolean.FALSE;
        this.useAliases = useAliases;
        notifyPropertyChange("UseAliases", oldValue, useAliases ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether to open the connection to the database when the query is executed.
     * @return
     */
    public boolean isAutoConnect() {
        return autoConnect;
    }
    
    /**
     * Sets whether to open the connection to the database when the query is executed.
     * @param autoConnect
     */
    public void setAutoConnect(boolean autoConnect) {
        Boolean oldValue = this.autoConnect ? Boolean.TRUE : Boolean.FALSE;
        this.autoConnect = autoConnect;
        notifyPropertyChange("AutoConnect", oldValue, autoConnect ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether to close the connection to the database when the query is destroyed.
     * @return
     */
    public boolean isAutoDisconnect() {
        return autoDisconnect;
    }
    
    /**
     * Sets whether to close the connection to the database when the query is destroyed.
     * @param autoDisconnect
     */
    public void setAutoDisconnect(boolean autoDisconnect) {
        Boolean oldValue = this.autoDisconnect ? Boolean.TRUE : Boolean.FALSE;
        this.autoDisconnect = autoDisconnect;
        notifyPropertyChange("AutoDisconnect", oldValue, autoDisconnect ? Boolean.TRUE : Boolean.FALSE);
        
    }

    /**
     * Gets whether to make a connection to the database when the page loads.
     * @return
     */
    public boolean isConnectOnStartup() {
        return connectOnStartup;
    }

    /**
     * Sets whether to make a connection to the database when the page loads.
     * @param connectOnStartup
     */
    public void setConnectOnStartup(boolean connectOnStartup) {
        Boolean oldValue = this.connectOnStartup ? Boolean.TRUE : Boolean.FALSE;
        this.connectOnStartup = connectOnStartup;
        notifyPropertyChange("ConnectOnStartup", oldValue, connectOnStartup ? Boolean.TRUE : Boolean.FALSE);        
    }

    /**
     * Gets whether user authorization by the Analytic server is enabled.
     * @return
     */
    public boolean isAASUserAuthorizationEnabled() {
        return AASUserAuthorizationEnabled;
    }

    /**
     * Sets whether user authorization by the Analytic server is enabled.
     * @param enabled
     */
    public void setAASUserAuthorizationEnabled(boolean enabled) {
        Boolean oldValue = this.AASUserAuthorizationEnabled ? Boolean.TRUE : Boolean.FALSE;
        this.AASUserAuthorizationEnabled = enabled;
        notifyPropertyChange("AASUserAuthorizationEnabled", oldValue, enabled ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether, after a drill, unselected members should be kept while the selected member is redisplayed.
     * @return
     */
    public boolean isDrillKeepSelectedMember() {
        return drillKeepSelectedMember;
    }

    /**
     * Sets whether, after a drill, unselected members should be kept while the selected member is redisplayed.
     * @param drillKeepSelectedMember
     */
    public void setDrillKeepSelectedMember(boolean drillKeepSelectedMember) {
        Boolean oldValue = this.drillKeepSelectedMember ? Boolean.TRUE : Boolean.FALSE;
        this.drillKeepSelectedMember = drillKeepSelectedMember;
        notifyPropertyChange("DrillKeepSelectedMember", oldValue, drillKeepSelectedMember ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether, after a drill, unselected members should be removed while the selected member is displayed.
     * @return
     */
    public boolean isDrillRemoveUnselectedMembers() {
        return drillRemoveUnselectedMembers;
    }

    /**
     * Sets whether, after a drill, unselected members should be removed while the selected member is displayed.
     * @param drillRemoveUnselectedMembers
     */
    public void setDrillRemoveUnselectedMembers(boolean drillRemoveUnselectedMembers) {
        Boolean oldValue = this.drillRemoveUnselectedMembers ? Boolean.TRUE : Boolean.FALSE;
        this.drillRemoveUnselectedMembers = drillRemoveUnselectedMembers;
        notifyPropertyChange("DrillRemoveUnselectedMembers", oldValue, drillRemoveUnselectedMembers ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether members can be drilled to the level at which the data is stored.
     * @return
     */
    public boolean isLeafDrillDownAvailable() {
        return leafDrillDownAvailable;
    }
    
    /**
     * Sets whether members can be drilled to the level at which the data is stored.
     * @param leafDrillDownAvailable
     */
    public void setLeafDrillDownAvailable(boolean leafDrillDownAvailable) {
        Boolean oldValue = this.leafDrillDownAvailable ? Boolean.TRUE : Boolean.FALSE;
        this.leafDrillDownAvailable = leafDrillDownAvailable;
        notifyPropertyChange("LeafDrillDownAvailable", oldValue, leafDrillDownAvailable ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether to keep a subtree in the grid when the root is drilled up.
     * @return
     */
    public boolean isPerformInAllGroups() {
        return performInAllGroups;
    }

    /**
     * Sets whether to keep a subtree in the grid when the root is drilled up.
     * @param performInAllGroups
     */
    public void setPerformInAllGroups(boolean performInAllGroups) {
        Boolean oldValue = this.performInAllGroups ? Boolean.TRUE : Boolean.FALSE;
        this.performInAllGroups = performInAllGroups;
        notifyPropertyChange("PerformInAllGroups", oldValue, performInAllGroups ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether the GridBlox displays a Sort dialog to set how and what to keep and remove from the current display after you drill to a member. Also sets the context menu items so that preselected (highlighted) members can be kept or removed.
     * @return
     */
    public boolean isEnableKeepRemove() {
        return enableKeepRemove;
    }

    /**
     * Sets whether the GridBlox displays a Sort dialog to set how and what to keep and remove from the current display after you drill to a member. Also sets the context menu items so that preselected (highlighted) members can be kept or removed.
     * @param enableKeepRemove
     */
    public void setEnableKeepRemove(boolean enableKeepRemove) {
        Boolean oldValue = this.enableKeepRemove ? Boolean.TRUE : Boolean.FALSE;
        this.enableKeepRemove = enableKeepRemove;
        notifyPropertyChange("EnableKeepRemove", oldValue, enableKeepRemove ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether the show or hide feature of the GridBlox is enabled.
     * @return
     */
    public boolean isEnableShowHide() {
        return enableShowHide;
    }

    /**
     * Sets whether the show or hide feature of the GridBlox is enabled.
     * @param enableShowHide
     */
    public void setEnableShowHide(boolean enableShowHide) {
        Boolean oldValue = this.enableShowHide ? Boolean.TRUE : Boolean.FALSE;
        this.enableShowHide = enableShowHide;
        notifyPropertyChange("EnableShowHide", oldValue, enableShowHide ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether to clear the contents of the result set if there is an error executing a query.
     * @return
     */
    public boolean isOnErrorClearResultSet() {
        return onErrorClearResultSet;
    }
    
    /**
     * Sets whether to clear the contents of the result set if there is an error executing a query.
     * @param onErrorClearResultSet
     */
    public void setOnErrorClearResultSet(boolean onErrorClearResultSet) {
        Boolean oldValue = this.onErrorClearResultSet ? Boolean.TRUE : Boolean.FALSE;
        this.onErrorClearResultSet = onErrorClearResultSet;
        notifyPropertyChange("OnErrorClearResultSet", oldValue, onErrorClearResultSet ? Boolean.TRUE : Boolean.FALSE);
        
    }

    /**
     * Gets whether to display a confirmation dialog that asks if cells containing suppressed data are to be suppressed.
     * @return
     */
    public boolean isShowSuppressDataDialog() {
        return showSuppressDataDialog;
    }
    
    /**
     * Sets whether to display a confirmation dialog that asks if cells containing suppressed data are to be suppressed.
     * @param showSuppressDataDialog
     */
    public void setShowSuppressDataDialog(boolean showSuppressDataDialog) {
        Boolean oldValue = this.showSuppressDataDialog ? Boolean.TRUE : Boolean.FALSE;
        this.showSuppressDataDialog = showSuppressDataDialog;
        notifyPropertyChange("ShowSuppressDataDialog", oldValue, showSuppressDataDialog ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Gets whether to suppress cells that contain duplicate data.
     * @return
     */
    public boolean isSuppressDuplicates() {
        return suppressDuplicates;
    }
    
    /**
     * Sets whether to suppress cells that contain duplicate data.
     * @param suppressDuplicates
     */
    public void setSuppressDuplicates(boolean suppressDuplicates) {
        Boolean oldValue = this.suppressDuplicates ? Boolean.TRUE : Boolean.FALSE;
        this.suppressDuplicates = suppressDuplicates;
        notifyPropertyChange("SuppressDuplicates", oldValue, suppressDuplicates ? Boolean.TRUE : Boolean.FALSE);        
    }
    
    /**
     * Gets whether to suppress empty rows and columns (those that contain all missing values).
     * @return
     */
    public boolean isSuppressMissing() {
        return suppressMissing;
    }    

    /**
     * Sets whether to suppress empty rows and columns (those that contain all missing values).
     * @param suppressMissing
     */
    public void setSuppressMissing(boolean suppressMissing) {
        Boolean oldValue = this.suppressMissing ? Boolean.TRUE : Boolean.FALSE;
        this.suppressMissing = suppressMissing;
        notifyPropertyChange("SuppressMissing", oldValue, suppressMissing ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Gets whether to suppress rows and columns that contain all cells designated as having no access.
     * @return
     */
    public boolean isSuppressNoAccess() {
        return suppressNoAccess;
    }
    
    /**
     * Sets whether to suppress rows and columns that contain all cells designated as having no access.
     * @param suppressNoAccess
     */
    public void setSuppressNoAccess(boolean suppressNoAccess) {
        Boolean oldValue = this.suppressNoAccess ? Boolean.TRUE : Boolean.FALSE;
        this.suppressNoAccess = suppressNoAccess;
        notifyPropertyChange("SuppressNoAccess", oldValue, suppressNoAccess ? Boolean.TRUE : Boolean.FALSE);
   }
    
    /**
     * Gets whether to suppress rows and columns that contain all cells designated as zeros.
     * @return
     */
    public boolean isSuppressZeros() {
        return suppressZeros;
    }

    /**
     * Sets whether to suppress rows and columns that contain all cells designated as zeros.
     * @param suppressZeros
     */
    public void setSuppressZeros(boolean suppressZeros) {
        Boolean oldValue = this.suppressZeros ? Boolean.TRUE : Boolean.FALSE;
        this.suppressZeros = suppressZeros;
        notifyPropertyChange("SuppressZeros", oldValue, suppressZeros ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets whether to use an optimized drill method when available.
     * @return
     */
    public boolean isUseOlapDrillOptimization() {
        return useOlapDrillOptimization;
    }

    /**
     * Sets whether to use an optimized drill method when available.
     * @param useOlapDrillOptimization
     */
    public void setUseOlapDrillOptimization(boolean useOlapDrillOptimization) {
        Boolean oldValue = this.useOlapDrillOptimization ? Boolean.TRUE : Boolean.FALSE;
        this.useOlapDrillOptimization = useOlapDrillOptimization;
        notifyPropertyChange("UseOlapDrillOptimization", oldValue, useOlapDrillOptimization ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Gets the drill down option.
     * @return
     */
    public DrillDownOption getDrillDownOption() {
        return drillDownOption;
    }
 
    /**
     * Sets the drill down option.
     * @param drillDownOption
     */
    public void setDrillDownOption(DrillDownOption drillDownOption) {
        DrillDownOption oldValue = this.drillDownOption;
        this.drillDownOption = drillDownOption;
        notifyPropertyChange("DrillDownOption", oldValue, drillDownOption);
    }

    /**
     * Gets the parent position for drill down.
     * @return
     */
    public ParentPosition getParentPosition() {
        return parentPosition;
    }

    /**
     * Sets the parent position for drill down.
     * @param parentPosition
     */
    public void setParentPosition(ParentPosition parentPosition) {
        ParentPosition oldValue = this.parentPosition;
        this.parentPosition = parentPosition;
        notifyPropertyChange("ParentPosition", oldValue, parentPosition);
    }

    /**
     * Sends the property change to the listeners.
     * @param propertyName
     * @param oldValue
     * @param newValue
     */
    private void notifyPropertyChange(String propertyName, Object oldValue, Object newValue) {
        // A single event object is shared by all listeners in this notification. It is sent even
        // when the old and new values are equal, since no comparison is made here.
        PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
        // Iterates by index over the live list, so a listener that adds or removes listeners
        // during the call changes which of them are reached.
        for (int i = 0; i < listeners.size(); i++) {
            PropertyChangeListener l = (PropertyChangeListener)listeners.get(i);
            // A failing listener is reported through the context and does not stop the rest from
            // being notified. This needs initialize to have run first, or the warning itself
            // throws NullPointerException.
            try {
                l.propertyChange(event);
            } catch (Exception e) {
                context.warn(e);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.alphablox.bloxbuilder.core.Query#addPropertyChangeListener(
     * java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // A listener is added only once, so it gets one event per change however many times it is
        // registered.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.alphablox.bloxbuilder.core.Query#removePropertyChangeListener(
     * java.beans.PropertyChangeListener)
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    /* (non-Javadoc)
     * @see com.ibm.alphablox.bloxbuilder.core.Query#getPropertyChangeListeners()
     */
    public PropertyChangeListener[] getPropertyChangeListeners() {
        // Returns a new array, so changing it does not change the registered listeners.
        return (PropertyChangeListener[])listeners.toArray(new PropertyChangeListener[listeners.size()]);
    }
}
