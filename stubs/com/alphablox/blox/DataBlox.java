// Stand-in for the analytics server API: the DataBlox (connection, query and current result set).
package com.alphablox.blox;

import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.DataChangedListener;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Cube;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.data.rdb.RDBMetaData;
import com.alphablox.blox.data.rdb.RDBResultSet;
import com.alphablox.util.DataException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Connects to a data source registered in DataSources, runs its query and keeps the result.
 * Listeners hear of each change through a DataChangedEvent.
 */
public class DataBlox extends Blox {

	private String dataSourceName;
	private String query;
	private String userName;
	private String password;
	private String catalog;
	private String schema;
	private boolean connectOnStartup = true;
	private String selectableSlicerDimensions;
	/* the query bean's other properties: held and read back as set, they do not change the results */
	private static final List HELD_PROPERTIES = Arrays.asList(new String[] {
		"AliasTable", "CalculatedMembers", "RowSort", "ColumnSort", "HiddenMembers", "MemberNameRemovePrefix",
		"MemberNameRemoveSuffix", "DimensionRoot", "DrillDownOption", "ParentPosition", "UseAliases",
		"AutoConnect", "AutoDisconnect", "AASUserAuthorizationEnabled", "DrillKeepSelectedMember",
		"DrillRemoveUnselectedMembers", "LeafDrillDownAvailable", "PerformInAllGroups", "EnableKeepRemove",
		"EnableShowHide", "OnErrorClearResultSet", "ShowSuppressDataDialog", "SuppressDuplicates",
		"SuppressMissing", "SuppressNoAccess", "SuppressZeros", "UseOlapDrillOptimization" });
	private Map heldProperties = new HashMap();
	private CommentsBlox commentsBlox;
	private List listeners = new ArrayList();
	private List eventFilters = new ArrayList();
	/* dimension unique name -> Member[] */
	private Map selectedMembers = new HashMap();

	private Connection connection;
	private MetaData metaData;
	private ResultSet resultSet;
	private String resultQuery;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public boolean isConnectOnStartup() {
		return connectOnStartup;
	}

	public void setConnectOnStartup(boolean connectOnStartup) {
		this.connectOnStartup = connectOnStartup;
	}

	/** Holds one of the query bean's other properties; ServerBloxException for any other name. */
	public void setProperty(String name, Object value) throws ServerBloxException {
		getProperty(name);
		heldProperties.put(name, value);
	}

	public Object getProperty(String name) throws ServerBloxException {
		if (!HELD_PROPERTIES.contains(name)) {
			throw new ServerBloxException("DataBlox has no property " + name);
		}
		return heldProperties.get(name);
	}

	public void setSelectableSlicerDimensions(String dimensions) throws ServerBloxException {
		selectableSlicerDimensions = dimensions;
	}

	public CommentsBlox getCommentsBlox() {
		return commentsBlox;
	}

	public void setCommentsBlox(CommentsBlox commentsBlox) {
		this.commentsBlox = commentsBlox;
	}

	public void addDataChangedListener(DataChangedListener listener) {
		listeners.add(listener);
	}

	public void removeDataChangedListener(DataChangedListener listener) {
		listeners.remove(listener);
	}

	/** Drill filters (DrillUpFilter, DrillDownFilter) that may veto a drill. */
	public void addEventFilter(Object filter) {
		eventFilters.add(filter);
	}

	public List getEventFilters() {
		return new ArrayList(eventFilters);
	}

	/** Opens the data source (once) and tells listeners its metadata is new. */
	public void connect() throws ServerBloxException {
		if (metaData != null) {
			return;
		}
		Object source = DataSources.get(dataSourceName);
		if (source instanceof Cube[]) {
			metaData = new MDBMetaData((Cube[]) source);
		} else if (source instanceof String) {
			Properties info = new Properties();
			if (userName != null) {
				info.setProperty("user", userName);
			}
			if (password != null) {
				info.setProperty("password", password);
			}
			try {
				connection = DriverManager.getConnection((String) source, info);
				metaData = new RDBMetaData(connection.getMetaData(), catalog, schema);
			} catch (SQLException e) {
				disconnect(true);
				throw new DataBloxCannotConnectException(dataSourceName + ": " + e.getMessage());
			}
		} else {
			throw new DataBloxCannotConnectException("No data source named " + dataSourceName);
		}
		fire(DataChangedEvent.METADATA_CHANGED);
	}

	/** Closes the connection and drops the metadata and the result set. */
	public void disconnect(boolean force) {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// the connection is dropped either way
			}
		}
		connection = null;
		metaData = null;
		resultSet = null;
	}

	public MetaData getMetaData() throws ServerBloxException {
		if (metaData == null) {
			throw new DataBloxBadConnectionException(getBloxName() + " is not connected");
		}
		return metaData;
	}

	/**
	 * Connects if need be and runs the query. The new result set has no selected members, so they
	 * are cleared.
	 */
	public void updateResultSet() throws DataException, ServerBloxException {
		if (query == null) {
			throw new DataException(getBloxName() + " has no query");
		}
		connect();
		selectedMembers.clear();
		resultSet = runQuery(query);
		resultQuery = query;
		fire(DataChangedEvent.RESULT_SET_CHANGED);
	}

	/** A relational result set comes with a new cursor each time. */
	public ResultSet getResultSet() throws CannotCreateResultSetException {
		if (resultSet == null) {
			throw new CannotCreateResultSetException(getBloxName() + " has no result set");
		}
		if (resultSet instanceof RDBResultSet) {
			return ((RDBResultSet) resultSet).reopen();
		}
		return resultSet;
	}

	public void clearResultSet() throws ServerBloxException {
		resultSet = null;
	}

	/**
	 * Selects members of one dimension (that of the first). The first replaces the slicer member of
	 * its dimension, so a current multidimensional result set is run again.
	 */
	public void setSelectedMembers(Member[] members) throws DataException {
		if (members == null || members.length == 0) {
			return;
		}
		selectedMembers.put(members[0].getDimension().getUniqueName(), members.clone());
		if (resultSet instanceof MDBResultSet) {
			resultSet = runQuery(resultQuery);
			fire(DataChangedEvent.SELECTION_CHANGED);
		}
	}

	public Member[] getSelectedMembers(Dimension dimension) {
		return (Member[]) selectedMembers.get(dimension.getUniqueName());
	}

	public void deleteBlox() {
		disconnect(true);
		listeners.clear();
		super.deleteBlox();
	}

	private ResultSet runQuery(String query) throws DataException {
		if (metaData instanceof MDBMetaData) {
			return new MDBResultSet(((MDBMetaData) metaData).getCubes(), query, selectedMembers);
		}
		return RDBResultSet.execute(connection, query);
	}

	private void fire(int type) {
		DataChangedEvent event = new DataChangedEvent(this, type);
		List current = new ArrayList(listeners);
		for (int i = 0; i < current.size(); i++) {
			((DataChangedListener) current.get(i)).dataChanged(event);
		}
	}
}
