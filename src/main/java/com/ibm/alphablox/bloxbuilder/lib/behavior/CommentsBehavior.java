/*
 * Turns on comments for the component's grid and attaches a CommentsBlox to the grid's DataBlox.
 * The first render finds the GridBlox, either directly or inside a PresentBlox, and applies the
 * enabled flag. Each render then looks for the DataBlox. While the DataBlox is missing, render
 * returns early and the attach is retried on a later render. Once a CommentsBlox is attached, the
 * setters push new values straight into the live grid and CommentsBlox.
 */
package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.Blox;
import com.alphablox.blox.CommentsBlox;
import com.alphablox.blox.DataBlox;
import com.alphablox.blox.GridBlox;
import com.alphablox.blox.PresentBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.comments.CommentsBloxException;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * Enables comments on the GridBlox of the component and attaches
 * a CommentsBlox to its DataBlox.
 */
public class CommentsBehavior implements Behavior {

	/**
	 * Configuration values. They are applied when render attaches, and again by the setters once
	 * the live objects exist.
	 */
	private boolean enabled;
	private String collectionName;
	private String dataSourceName;
	
	private BehaviorContext context;
	/**
	 * gridBlox is resolved once. commentsBlox is the instance this behavior installed or accepted,
	 * and the check in render compares against it.
	 */
	private GridBlox gridBlox;
	private CommentsBlox commentsBlox;

	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
	}

	public void destroy() throws Exception {
		enabled = false;
		collectionName = null;
		dataSourceName = null;
		
		context = null;
		gridBlox = null;
		commentsBlox = null;
	}

	public void render(ComponentContext componentContext) throws Exception {
		if (gridBlox == null) {
			Component component = componentContext.getComponent();
			if (component instanceof HasBlox) {
				Blox componentBlox = ((HasBlox) component).getBlox();
				if (componentBlox instanceof GridBlox) {
					gridBlox = (GridBlox) componentBlox;
				} else if (componentBlox instanceof PresentBlox) {
					gridBlox = ((PresentBlox) componentBlox).getGridBlox();
				}
			}
			if (gridBlox == null) {
				throw new BehaviorException(-58306, new String[]{context.toString()});
			}
			// enabled is applied only when the grid is first found. Later changes go through
			// setEnabled.
			gridBlox.setCommentsEnabled(enabled);
		}
		
		DataBlox dblox = gridBlox.getDataBlox();
		// Returning without an exception leaves gridBlox set, so the next render skips the lookup
		// and retries only the DataBlox step.
		if (dblox == null) {
			// DataBlox not initialized yet - delay our render
			return;
		}
		
		// This local variable shadows the field so that the DataBlox's current CommentsBlox can be
		// compared with the one stored earlier.
		CommentsBlox commentsBlox = dblox.getCommentsBlox();
		if (commentsBlox == null) {
			commentsBlox = new CommentsBlox();
			// The instance name comes from the component ID plus "_commentsBlox", passed through
			// the context's encodeName.
			commentsBlox.init(dblox.getBloxContext(), context.encodeName(componentContext.getID() + "_commentsBlox"));
			commentsBlox.setCollectionName(collectionName);
			commentsBlox.setDataSourceName(dataSourceName);
			try {
				// If open fails, the error is rethrown as a BehaviorException that carries the
				// context, collection name and data source name.
				commentsBlox.open();
			} catch (CommentsBloxException e) {
				throw new BehaviorException(-58302, new String[] {context.toString(), collectionName, dataSourceName}, e);
			}
			        
	        // Set the comments blox on the DataBlox
	        dblox.setCommentsBlox(commentsBlox);
		} else if (this.commentsBlox != commentsBlox) {
			throw new BehaviorException(-58303, new String[]{context.toString()});
		} 
		// Storing the instance lets later renders pass the identity check and lets the setters
		// update it.
		this.commentsBlox = commentsBlox;
	}

	public void eventFired(BloxBuilderEvent event) throws Exception {
	}

	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set.
	 * @throws ServerBloxException 
	 */
	public void setEnabled(boolean enabled) throws ServerBloxException {
		this.enabled = enabled;
		// A value set before the grid is found is only stored, and render applies it later.
		if (gridBlox != null) {
			gridBlox.setCommentsEnabled(enabled);
		}
	}

	/**
	 * @return Returns the collectionName.
	 */
	public String getCollectionName() {
		return collectionName;
	}

	/**
	 * @param collectionName the collectionName to set.
	 */
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
		if (commentsBlox != null) {
			commentsBlox.setCollectionName(collectionName);
		}
	}

	/**
	 * @return Returns the dataSourceName.
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * @param dataSourceName the dataSourceName to set.
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
		if (commentsBlox != null) {
			commentsBlox.setDataSourceName(dataSourceName);
		}
	}
}
