package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.Blox;
import com.alphablox.blox.BloxContext;
import com.alphablox.blox.BloxRequest;
import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.util.DataException;
import com.ibm.alphablox.bloxbuilder.common.datatype.Password;
import com.ibm.alphablox.bloxbuilder.common.proxy.DataBloxProxy;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderManager;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.Context;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.Query;
import com.ibm.alphablox.bloxbuilder.core.QueryPropertyListener;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.descriptor.Definition;
import com.ibm.alphablox.bloxbuilder.core.descriptor.DefinitionFactory;
import com.ibm.alphablox.bloxbuilder.core.property.PropertyDescriptor;
import com.ibm.alphablox.bloxbuilder.core.property.PropertyException;
import com.ibm.alphablox.bloxbuilder.core.property.PropertyProxy;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This component wraps a DataBlox and provides access to cube based data
 * in the Blox Builder.
 */
public class DataBloxComponent extends AbstractComponent implements PropertyProxy, HasBlox
{
	/**
	 * Names of the properties whose change invalidates the current result set, so setting one
	 * marks the blox as needing a new query.
	 */
	private static Set resultSetProperties;

	private DataBlox blox;
	private DataBloxProxy proxy = new DataBloxProxy();
	private boolean autoUpdate = true;
	private boolean needsUpdate = false;
	
	private String dataSourceName;
	private Password password;
	private String query;

	private String selectableSlicerDimensions;

	private Map selectedMembersMap = new HashMap();

	private Context queryContext;
	private String queryID;
	private DefinitionFactory queryFactory;

	private ComponentContext context;

	/**
	 * Initialize the result set properties list.
	 */
	public DataBloxComponent()
	{
		// The set is shared by every instance and filled only once, by the first constructor that
		// finds it null.
		if (resultSetProperties == null)
		{
			Set set = new HashSet();
			set.add("ParentPosition");
			set.add("Query");
			set.add("SuppressDuplicates");
			set.add("SuppressMissing");
			set.add("SuppressNoAccess");
			set.add("SuppressZeros");
			set.add("UseAliases");
			resultSetProperties = Collections.unmodifiableSet(set);
		}
	}

	public void initialize(ComponentContext context) throws Exception
	{
		this.context = context;
		// The query bean is built before the blox so that its context exists when the blox is
		// created.
		updateQuery();
		createBlox(context.encodeName(context.getID()), context.getBloxContext());
	}
	
	public void destroy() throws Exception
	{
       if(blox != null)
	   {
		   try
		   {
		       // The result set is cleared before the blox is deleted; a failure here is only
		       // logged so that the delete still runs.
		       blox.clearResultSet();
		   }
		   catch (ServerBloxException e)
		   {
		       // Log and continue with the cleanup.
		       context.warn(e);
		   }
		   blox.deleteBlox();
	   }
       // The proxy and every reference are released, so this component cannot be used again after
       // destroy.
       proxy.destroy();
       proxy = null;
       blox = null;
	
	   if (queryContext != null)
	   {
		   queryContext.destroy();
	   }
	   queryContext = null;
	
	   selectableSlicerDimensions = null;
	   selectedMembersMap.clear();
	   selectedMembersMap = null;
	
	   context = null;
	}
	
	// The data blox has no visual output; nothing is rendered here.
	public void render(BloxRequest request, Writer out, String parameters) throws Exception
	{
	}

	/**
	 * Create the blox and set the properties on it.
	 * @param bloxName the name of the blox
	 * @param context the blox context
	 * @throws ServerBloxException
	 * @throws BloxBuilderException
	 * @throws DataException
	 */
	private void createBlox(String bloxName, BloxContext context) throws ServerBloxException, BloxBuilderException, DataException
	{
		blox = new DataBlox();
		blox.init(context, bloxName);
		
		// The proxy is bound to the blox only while autoUpdate is on; with it off, property
		// changes made through the proxy do not reach the blox.
		proxy.setBlox(blox);
		if (!autoUpdate)
		{
			proxy.setBlox(null);
		}
		
		// Connect on startup
		updateBlox(blox.isConnectOnStartup());		

		// Listeners receive the new DataBlox in the "DataBlox" property so that views can attach
		// to it.
		BloxBuilderEvent builderEvent = new BloxBuilderEvent(this, "dataBloxCreatedEvent");
		builderEvent.setProperty("DataBlox", blox);
		this.context.fireEvent(builderEvent);
	}

	/**
	 * Login to the server. The method also performs a connect if it
	 * is ready to.
	 * @param dataSourceName the data source name
	 * @param userName the user name
	 * @param password the password
	 * @throws ServerBloxException
	 * @throws DataException
	 * @throws BloxBuilderException
	 */
	public void login(String dataSourceName, String userName, Password password) throws ServerBloxException, DataException, BloxBuilderException
	{
		// Auto update is turned off while the connection properties are set one by one, so that no
		// update runs with half the settings; the finally block restores it even if a setter
		// throws.
		boolean oldAutoUpdate = autoUpdate;
		try
		{
			autoUpdate = false;
			if (dataSourceName != null)
			{
			    setDataSourceName(dataSourceName);			
			}
			if (userName != null)
			{
			    setPropertyValue("UserName", userName);			
			}
			if (password != null)
			{
			    setPassword(password);
			}
			// A proxy detached while autoUpdate is off hands on what it holds, as in update().
			bindProxy();
			// One update is forced once every value has been set, whatever autoUpdate was before.
			updateBlox(true);
		}
		finally
		{
			autoUpdate = oldAutoUpdate;
		}
	}

	/**
	 * Connect using the provided connection information.
	 * This method performs all the pre-conditions to the data source
	 * name and then performs a connect.
	 * @param dataSourceName the data source name
	 * @param schemaName the schema name
	 * @param catalogName the catalog name
	 * @param userName the user name
	 * @param password the password
	 * @throws ServerBloxException
	 * @throws DataException
	 * @throws BloxBuilderException
	 */
	public void connect(String dataSourceName, String schemaName, String catalogName, String userName, Password password) throws ServerBloxException, DataException, BloxBuilderException
	{
		// Nothing to connect until the blox exists.
		if (blox != null)
		{
			boolean oldAutoUpdate = autoUpdate;
			try
			{
				autoUpdate = false;
				if (dataSourceName != null)
				{
				    setDataSourceName(dataSourceName);			
				}
				if (schemaName != null)
				{
				    setPropertyValue("Schema", schemaName);			
				}
				if (catalogName != null)
				{
				    setPropertyValue("Catalog", catalogName);
				}
				if (userName != null)
				{
				    setPropertyValue("UserName", userName);
				}
				if (password != null)
				{
				    setPassword(password);
				}
				// A proxy detached while autoUpdate is off hands on what it holds, as in update().
				bindProxy();
				// An explicit connect is done here; the update after it runs only if auto update
				// was on when the call began.
				blox.connect();
				
				updateBlox(oldAutoUpdate);
			}
			finally
			{
				autoUpdate = oldAutoUpdate;
			}
		}
	}
	
	/**
	 * Disconnect from the server. This will invalidate the result set.
	 * The server connection may or may not be closed, based on the
	 * connection mode.
	 * @param forceDisconnect whether or not the disconnect is forced
	 * @throws ServerBloxException
	 */
	public void disconnect(boolean forceDisconnect) throws ServerBloxException
	{
		if (blox != null)
		{
		    blox.disconnect(forceDisconnect);
		}
	}

	/**
	 * Clear the result set.
	 * @throws ServerBloxException
	 */
	public void clearResultSet() throws ServerBloxException
	{
		if (blox != null)
		{
		    blox.clearResultSet();
		}
	}

	/**
	 * Update the blox and bypass the automatic update.
	 * @throws ServerBloxException
	 * @throws DataException
	 * @throws BloxBuilderException
	 */
	public void update() throws ServerBloxException, DataException, BloxBuilderException
	{
		if (blox != null)
		{
			bindProxy();
			// The update is forced even when no property has changed since the last one.
			needsUpdate = true;
			updateBlox(true);
		}
	}

	/**
	 * The proxy is bound to the blox, so that the values it holds reach it, and unbound again if
	 * it had been detached because autoUpdate is off.
	 */
	private void bindProxy() throws BloxBuilderException
	{
		Object boundBlox = proxy.getBlox();
		try
		{
			proxy.setBlox(blox);
		}
		finally
		{
			if (boundBlox == null)
			{
				proxy.setBlox(null);
			}
		}
	}
	
	/**
	 * Get the selected members for a dimension.
	 * @param dimension the dimension object
	 * @return the array of selected members
	 * @throws ServerBloxException
	 */
	public Member[] getSelectedMembers(Dimension dimension) throws ServerBloxException
	{
		// Selections held locally take precedence over those on the blox; if neither exists, null
		// is returned.
		Member[] members = (Member[]) selectedMembersMap.get(dimension.getUniqueName());
		if (members == null && blox != null)
		{
			members = blox.getSelectedMembers(dimension);
		}
		return members;
	}
	
	/**
	 * Set the selected members of a dimension.
	 * @param members the array of selected members
	 * @throws ServerBloxException
	 * @throws DataException
	 */
	public void setSelectedMembers(Member[] members) throws ServerBloxException, DataException
	{
		// An empty array is ignored. The dimension is taken from the first member, so every member
		// is expected to belong to that one dimension, and a later call for the same dimension
		// replaces the earlier array.
		if (members.length > 0)
		{
			String key = members[0].getDimension().getUniqueName();
			selectedMembersMap.put(key, members);
			needsUpdate = true;
			updateBlox(autoUpdate);
		}
	}

	/**
	 * Get the value of the property on the DataBlox instance.
	 * @return The value of the property
	 * @param propertyName the name of the property
	 * @throws PropertyException
	 */
	public Object getPropertyValue(String propertyName) throws PropertyException
	{
		try
		{
			PropertyDescriptor propertyDescriptor =
				((ContextImpl) context).getDescriptor().getProperty(propertyName);
			// The value is read through the proxy and converted to the type given in the
			// descriptor; any failure, including an unknown property, is wrapped as error -58001.
			return proxy.getPropertyValue(propertyName, propertyDescriptor.getEffectiveType());
		}
		catch (Exception e)
		{
			throw new PropertyException(-58001,
				new String[] { propertyName, blox.getBloxName(), context.getID()}, e);
		}
	}

	/**
	 * Set the value of the property on the DataBlox instance. Set autoUpdate
	 * to true to ensure that the blox is updated.
	 * @param propertyName the name of the property
	 * @param propertyValue the value of the property
	 * @throws PropertyException
	 */
	public void setPropertyValue(String propertyName, Object propertyValue) throws PropertyException
	{
		try
		{
			proxy.setPropertyValue(propertyName, propertyValue);
			// Only the properties listed in resultSetProperties mark the result set as stale; any
			// other property is set without requiring a new query.
			if (resultSetProperties.contains(propertyName))
			{
				needsUpdate = true;
			}
		}
		catch (Exception e)
		{
			throw new PropertyException(-58000,
				new String[] { propertyName, blox.getBloxName(), context.getID() }, e);
		}

		try
		{
			// An update that fails after the value has been set does not undo the value.
			updateBlox(autoUpdate);
		}
		catch (Exception e)
		{
			// Update failures are only logged; the property value has been set.
			context.warn(e);
		}
	}
	
	/**
	 * Get the *Blox instance of this component.
	 * @return the *Blox instance.
	 */
	public Blox getBlox()
	{
		return blox;
	}
	
	protected ComponentContext getContext()
	{
		return context;
	}

	public boolean isAutoUpdate()
	{
		return autoUpdate;
	}
	
	/**
	 * Set the autoUpdate flag. The blox is only updated when
	 * autoUpdate is enabled.
	 * @param autoUpdate the autoUpdate of this component
	 * @throws ServerBloxException
	 * @throws DataException
	 * @throws BloxBuilderException
	 */
	public void setAutoUpdate(boolean autoUpdate) throws ServerBloxException, DataException, BloxBuilderException
	{
		this.autoUpdate = autoUpdate;
		// Turning the flag off detaches the proxy; turning it back on reattaches it and applies
		// every change held back in the meantime.
		if (!this.autoUpdate && proxy.getBlox() != null)
		{
			proxy.setBlox(null);
		}
		else if (this.autoUpdate && proxy.getBlox() == null)
		{
			proxy.setBlox(blox);
			updateBlox(true);
		}
	}
	
	public String getDataSourceName() throws ServerBloxException
	{
		if (blox != null)
		{
			// The live value on the blox wins and is cached, so this getter can throw once the
			// blox exists.
			dataSourceName = blox.getDataSourceName();
		}
		return dataSourceName;
	}
	
	public void setDataSourceName(String dataSourceName) throws ServerBloxException, DataException
	{
		this.dataSourceName = dataSourceName;

		needsUpdate = true;
		updateBlox(autoUpdate);
	}
	
	public String getQuery() throws ServerBloxException
	{
		if (blox != null)
		{
			query = blox.getQuery();
		}
		return query;
	}

	public void setQuery(String query) throws ServerBloxException, DataException
	{
		this.query = query;
		
		needsUpdate = true;
		updateBlox(autoUpdate);
	}
	
	public Password getPassword()
	{
		return password;
	}
	
	public void setPassword(Password password) throws ServerBloxException, DataException
	{
		if (blox != null)
		{
			try
			{
				// Once the blox exists the password is passed straight to it and not kept; before
				// then it is held until updateBlox applies it.
				blox.setPassword(password.getDecodedPassword());
			}
			catch (IOException e)
			{
				// A password that cannot be decoded is reported as an invalid argument.
				throw new IllegalArgumentException(e.toString());
			}
			this.password = null;
		}
		else
		{
		    this.password = password;
		}
		
		needsUpdate = true;
		updateBlox(autoUpdate);
	}
	
	private void updateBlox(boolean doUpdate) throws ServerBloxException, DataException
	{
		if (blox == null)
		{
		    return;
		}
		
		// A password held from before the blox existed is applied on every update for as long as
		// it stays non-null.
		if (password != null)
		{
			try
			{
				blox.setPassword(password.getDecodedPassword());
			}
			catch (IOException e)
			{
				// A password that cannot be decoded is reported as an invalid argument.
				throw new IllegalArgumentException(e.toString());
			}
		}
		
		// With no data source, or later with no query, the blox is force-disconnected and the
		// update stops there.
		if (dataSourceName == null)
		{
		    blox.disconnect(true);
		    return;
		}
		else if (blox.getDataSourceName() == null)
		{
			blox.setDataSourceName(dataSourceName);
		}
		else if (!dataSourceName.equals(blox.getDataSourceName()))
		{
			// Switching to another data source disconnects without forcing and clears the catalog,
			// schema, user name and password, so that none of the old source's credentials carry
			// over; the first data source keeps those given before it.
			blox.disconnect(false);
			blox.setCatalog(null);
			blox.setSchema(null);
			blox.setUserName(null);
			blox.setPassword(null);
			blox.setDataSourceName(dataSourceName);
		}
		
		if (query == null)
		{
		    blox.disconnect(true);
		    return;
		}
		
		try
		{
			blox.setQuery(query);
	
			// The result set is rebuilt only when a caller asks for an update and a relevant
			// change is pending; needsUpdate stays set if the rebuild throws.
			if (doUpdate && needsUpdate)
			{
				if (selectableSlicerDimensions != null)
				{
					blox.setSelectableSlicerDimensions(selectableSlicerDimensions);
				}
				blox.updateResultSet();
			
				// Selected members are reapplied after updateResultSet because the new result set
				// would otherwise not have them.
				Collection selectedMemberList = selectedMembersMap.values();
				for (Iterator i = selectedMemberList.iterator(); i.hasNext(); )
				{
					Member[] selectedMembers = (Member[]) i.next();
					blox.setSelectedMembers(selectedMembers);
				}
				
				needsUpdate = false;
			}
		}
		catch (ServerBloxException e)
		{
			// Server errors with a cube are often recoverable (e.g., setting up result
			// set with the ParentPosition set to a bad member.
			blox.clearResultSet();
			context.warn(e);
			throw e;
		}
		catch (DataException e)
		{
			// Server errors with a cube are often recoverable (e.g., setting up result
			// set with the ParentPosition set to a bad member.
			blox.clearResultSet();
			context.warn(e);
			throw e;
		}
	}

	/**
	 * Return the value of the selectable slicer dimensions property.
	 * @return the value of the selectable slicer dimensions property.
	 */
	public String getSelectableSlicerDimensions()
	{
		return selectableSlicerDimensions;
	}
	
	/**
	 * Set the value of the selectable slicer dimensions.
	 * @param selectableSlicerDimensions the value of the selectable slicer dimensions
	 * @throws PropertyException
	 */
	public void setSelectableSlicerDimensions(String selectableSlicerDimensions) throws PropertyException 
	{
		try
		{
			if (blox != null)
			{
				blox.setSelectableSlicerDimensions(selectableSlicerDimensions);
			}
		}
		catch (ServerBloxException e)
		{
			// The field is changed only after the blox has accepted the value, so a failure leaves
			// the old value in place.
			throw new PropertyException(-58000, new String[]{ "SelectableSlicerDimensions", blox.getBloxName(), context.getID()}, e);
		}
		this.selectableSlicerDimensions = selectableSlicerDimensions;	    
	}

	/**
	 * @return the id of the query bean to use in the blox
	 */
	public String getQueryId()
	{
		return queryID;
	}

	/**
	 * Set the id of the query bean to use in the blox and recreate the query.
	 * @param queryID
	 * @throws Exception
	 */
	public void setQueryId(String queryID) throws Exception
	{
		this.queryID = queryID;
		updateQuery();
	}
	
	private void initializeQuery() throws Exception
	{
		queryFactory = ((BloxBuilderManager) BloxBuilderUtils.getBloxBuilderService().getManager()).getQueryFactory();
	}
	
	private void updateQuery() throws Exception
	{
		// Any earlier query context is destroyed before a new one is made; with no context or an
		// empty ID, no new query is created.
		if (queryContext != null)
		{
			queryContext.destroy();
		}

		if (context != null && queryID != null && queryID.length() != 0)
		{
			if (queryFactory == null)
			{
				initializeQuery();
			}
		
			Definition queryDescriptor = queryFactory.getDefinition(queryID);
			// The listener passes changes to the query bean's properties on to this component's
			// context.
			queryContext = queryFactory.createContext(queryID, queryDescriptor, context);

			Query query = (Query) queryFactory.createInstance(queryContext);
			query.addPropertyChangeListener(new QueryPropertyListener(queryContext, context));
		}
	}
}
