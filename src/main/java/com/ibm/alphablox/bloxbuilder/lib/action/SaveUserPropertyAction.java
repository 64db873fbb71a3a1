package com.ibm.alphablox.bloxbuilder.lib.action;

import com.alphablox.server.service.ServiceManager;
import com.alphablox.server.user.User;
import com.alphablox.server.user.UserManager;
import com.alphablox.util.NotFoundException;
import com.alphablox.util.RepositoryException;
import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Property;
import com.ibm.alphablox.bloxbuilder.core.PropertyBroker;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Action used to modify a user-scoped property.
 */
public class SaveUserPropertyAction implements Action {
	/**
	 * Must be set before execute; a null array fails in the loop below.
	 */
	private String[] propertyNames;
	
	private ActionContext context;
	/**
	 * Looked up once and cached; stays null if the service was not found, so the next call
	 * retries.
	 */
	private UserManager userManager;
	
	/**
	 * Default constructor for SaveUserPropertyAction.
	 */
	public SaveUserPropertyAction() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#initialize(ActionContext)
	 */
	public void initialize(ActionContext context) {
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#execute(BloxBuilderEvent)
	 */
	public boolean execute(BloxBuilderEvent event) throws Exception {
		PropertyBroker propertyBroker = context.getPropertyBroker();
		
		// get current user
		String username = context.getUser();
		User user = null;
		try {
			// A failed user manager lookup is reported here like an unknown user.
			user = getUserManager().findUser(username);
		} catch (NotFoundException exc) {
			context.error(exc);
			return false;
		}
		
		// set all properties in user
		for (int i = 0 ; i < propertyNames.length ; ++i) {
			// get property definition from broker
			Property property = propertyBroker.getProperty("user", propertyNames[i], context);
			if (property == null) {
				context.warn(context.toString() + ": '" + propertyNames[i] + "' not found", null);
				return false;
			}
			
			// set property
			user.setObjectProperty(
					propertyNames[i],
					(String) CoercionUtility.coerceValue(property.getValue(), String.class));
		}
		
		// attempt save
		try {
			// A failed save is logged and reported as false rather than thrown, so the pipeline
			// sees a failed action.
			user.save();
			return true;
		} catch (RepositoryException exc) {
			context.error(exc);
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#destroy()
	 */
	public void destroy() {
		this.context = null;
		this.propertyNames = null;
	}
	
	/**
	 * Gets the list of names of user-scoped properties which will be saved.
	 * @return The list of names of user-scoped properties which will be saved.
	 */
	public String[] getNames() {
		return propertyNames;
	}
	
	/**
	 * Sets the list of names of user-scoped properties which will be saved.
	 * @param names The list of names of user-scoped properties which will be saved.
	 */
	public void setNames(String[] names) {
		this.propertyNames = names;
	}
	
	private UserManager getUserManager() throws NotFoundException {
		if (userManager == null) {
			try {
				userManager = (UserManager) ServiceManager.getServiceManager().getService(ServiceManager.SVC_USERMGR);
			} catch (NotFoundException exc) {
				// A warning is logged here and the failure passed on to the caller.
				context.warn(exc);
				throw exc;
			}
		}
		
		return userManager;
	}
}
