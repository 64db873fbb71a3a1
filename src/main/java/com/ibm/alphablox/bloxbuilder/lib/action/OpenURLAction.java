package com.ibm.alphablox.bloxbuilder.lib.action;

import com.alphablox.blox.uimodel.core.ClientLink;
import com.alphablox.blox.uimodel.core.IModelDispatcher;
import com.ibm.alphablox.bloxbuilder.common.datatype.DataTypeException;
import com.ibm.alphablox.bloxbuilder.common.datatype.URLType;
import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.action.ActionException;

/**
 * Action used to open a URL.
 */
public class OpenURLAction implements Action {
	private static final String TARGET_DEFAULT = "_self";
	private static final URLType URLTYPE_DEFAULT = URLType.ABSOLUTE;
	
	private String url;
	/**
	 * Defaults apply until a setter is called and are restored by destroy, so a reused instance
	 * starts from an absolute URL opened in the same window.
	 */
	private URLType urlType = URLTYPE_DEFAULT;
	private String target = TARGET_DEFAULT;
	private String features;
	
	/**
	 * Cached link built from url, urlType, target and features; every setter of those clears it so
	 * the next execute rebuilds it.
	 */
	private ClientLink window;
	private ActionContext context;
	
	/**
	 * Default constructor for OpenURLAction.
	 */
	public OpenURLAction() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#initialize(ActionContext)
	 */
	public void initialize(ActionContext context) {
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#destroy()
	 */
	public void destroy() {
		this.url = null;
		this.urlType = URLTYPE_DEFAULT;
		this.target = TARGET_DEFAULT;
		this.features = null;
		this.window = null;
		this.context = null;
	}

	/**
	 * Gets the URL to be opened.
	 * @return The URL to be opened.
	 */
	public String getURL() {
		return url;
	}
	
	/**
	 * Sets the URL to be opened.
	 * @param url The URL to be opened.
	 */
	public void setURL(String url) {
		this.url = url;
		
		// invalidate cached window
		window = null;
	}
	
	/**
	 * Gets the URL type.
	 * @return The URL type.
	 */
	public URLType getURLType() {
		return urlType;
	}

	/**
	 * Sets the URL type.
	 * @param urlType The URL type.
	 */
	public void setURLType(URLType urlType) {
		this.urlType = urlType;
		
		// invalidate cached window
		window = null;
	}
	
	/**
	 * Gets the target location (window name) of the browser.
	 * @return The target location.
	 */
	public String getTarget() {
		return target;
	}
	
	/**
	 * Sets the target location (window name) of the browser.
	 * @param target The target location.
	 */
	public void setTarget(String target) {
		this.target = target;
		
		// invalidate cached window
		window = null;
	}

	/**
	 * Gets the features.
	 * @return The features.
	 */
	public String getFeatures() {
		return features;
	}

	/**
	 * Sets the features.
	 * @param features The features.
	 */
	public void setFeatures(String features) {
		this.features = features;
		
		// invalidate cached window
		window = null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#execute(BloxBuilderEvent)
	 */
	public boolean execute(BloxBuilderEvent event) throws BloxBuilderException {
		// get the model
		IModelDispatcher dispatcher = event.getDispatcher();
		// Without a dispatcher there is no browser to open, so the error names the action and the
		// event type instead of failing later.
		if (dispatcher == null)
			throw new ActionException(-58100, new String[] { "OpenURL", event.getEventType() });
		
		// open browser
		dispatcher.showBrowserWindow(getWindow());
		
		// success
		return true;			
	}
	
	/**
	 * Built lazily on first execute; resolveURL may throw DataTypeException, and in that case
	 * nothing is cached and the next execute tries again.
	 */
	private ClientLink getWindow() throws DataTypeException {
		if (window != null)
			return window;
		
		window = new ClientLink(urlType.resolveURL(url, context), target, features);
		return window;
	}
}
