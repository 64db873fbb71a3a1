package com.ibm.alphablox.bloxbuilder.lib.action;

import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.action.ActionException;
import com.ibm.alphablox.bloxbuilder.lib.component.DialogComponent;

/**
 * Action used to open a dialog.  The dialog is identified by its component ID.
 */
public class OpenDialogAction implements Action {
	/**
	 * The ID is looked up on every execute, so a dialog added or replaced after this action was
	 * configured is still found.
	 */
	private String dialogComponentID;
	
	private ActionContext context;
	private ComponentContext dialogComponentContext;
	
	/**
	 * Default constructor for OpenDialogAction.
	 */
	public OpenDialogAction() {
		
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
		// Clears the configured ID too, so a reused instance must have its ID set again before
		// executing.
		this.context = null;
		this.dialogComponentContext = null;
		this.dialogComponentID = null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Action#execute(BloxBuilderEvent)
	 */
	public boolean execute(BloxBuilderEvent event) throws Exception {
		// find the target component
		dialogComponentContext = ActionUtilities.findComponentContext(event.getContext(), dialogComponentID);
		// A missing component is reported with this action's context and the ID that failed to
		// resolve.
		if (dialogComponentContext == null)
			throw new ActionException(-58105, new String[] { context.toString(), dialogComponentID });
		
		// Only a DialogComponent is opened; any other component with this ID is rejected rather
		// than sent a display call.
		if (!(dialogComponentContext.getInstance() instanceof DialogComponent))
			throw new ActionException(-58109, new String[] { dialogComponentID });
			
		// display dialog
		dialogComponentContext.invokeMethod("display", null);
		
		// success
		return true;				
	}
	
	/**
	 * Gets the component ID of the target dialog component.
	 * @return The component ID of the target dialog component.
	 */
	public String getDialogComponentID() {
		return dialogComponentID;
	}
	
	/**
	 * Sets the component ID of the target dialog component.
	 * @param dialogComponentID The component ID of the target dialog component.
	 */
	public void setDialogComponentID(String dialogComponentID) {
		this.dialogComponentID = dialogComponentID;
	}
}
