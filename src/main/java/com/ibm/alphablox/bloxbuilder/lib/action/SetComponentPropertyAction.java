package com.ibm.alphablox.bloxbuilder.lib.action;

import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.action.ActionException;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;

/**
 * SetComponentPropertyAction is an action which is used to set properties on a component.
 */
public class SetComponentPropertyAction implements Action {
	private String componentID;
	private String propertyName;
	private Object propertyValue;
	
	private ActionContext context;
	/**
	 * Cached component lookup; cleared when the component ID changes so the next execute finds the
	 * new target.
	 */
	private ComponentContext componentContext;
	
	/**
	 * Default constructor for SetComponentPropertyAction.
	 */
	public SetComponentPropertyAction() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#initialize(ActionContext)
	 */
	public void initialize(ActionContext context) throws Exception {
		this.context = context;
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#destroy()
	 */
	public void destroy() throws Exception {
		this.componentID = null;
		this.propertyName = null;
		this.propertyValue = null;
		this.context = null;
		this.componentContext = null;
	}
	
	/**
	 * Gets the unique ID of the component to which we are to apply the property.
	 * @return The unique ID of the component to which we are to apply the property.
	 */
	public String getComponentID() {
		return this.componentID;
	}
	
	/**
	 * Sets the unique ID of the component to which we are to apply the property.
	 * @param componentID The unique ID of the component to which we are to apply the property.
	 */
	public void setComponentID(String componentID) {
		this.componentID = componentID;
		this.componentContext = null;
	}
	
	/**
	 * Gets the property that we are to apply to the component.
	 * @return The property that we are to apply to the component.
	 */
	public String getPropertyName() {
		return this.propertyName;
	}
	
	/**
	 * Sets the property that we are to apply to the component.
	 * @param propertyName The property that we are to apply to the component.
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
	/**
	 * Gets the value that we are to apply to the component property.
	 * @return The value that we are to apply to the component property.
	 */
	public Object getPropertyValue() {
		return this.propertyValue;
	}
	
	/**
	 * Sets the value that we are to apply to the component property.
	 * @param propertyValue The value that we are to apply to the component property.
	 */
	public void setPropertyValue(Object propertyValue) {
		this.propertyValue = propertyValue;
	}

	/**
	 * Executes the action.
	 * @param event The event that triggered this action.
	 * @return True if the action is to continue to execute; otherwise false
	 * @throws BloxBuilderException Thrown if an error occurs during execution of the 
	 * action.
	 */
	public boolean execute(BloxBuilderEvent event) throws Exception {
		// Resolved on first execute only, so a component replaced later under the same ID is not
		// seen until the ID is set again.
		if (componentContext == null) {		
			componentContext = ActionUtilities.findComponentContext(
				event.getContext(), componentID);
				
			if (componentContext == null)
				throw new ActionException(
					-58105,
					new String[] { context.toString(), componentID });
		}

		// Attempt to set the new property value
		try {
			((ContextImpl) componentContext).setPropertyValue(propertyName, propertyValue);
		}
		catch (BloxBuilderException e) {
			// Wraps the failure with the property name, value and component ID so the message
			// shows what was being applied.
			throw new ActionException(
				-58106,
				new Object[] { propertyName, propertyValue, componentID }, e);
		}
				
		// Indicate to the action pipeline that execution is to continue
		return true;
	}

}
