package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.RightClickMenu;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.event.RightClickEvent;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * A custom behavior which lets you add a menuItem for use with the BloxBuilder XML
 * tags to the right click menu.
 */
public class RightClickMenuItemBehavior extends MenuItemBehavior {

	//
	// indicator of whether we should handle right click events
	private RightClickEventHandler rightClickEventHandler;


	/**
	 * DO NOT CALL THIS METHOD. For framework use only.
	 */
	public void destroy() throws Exception {
		rightClickEventHandler = null;
		super.destroy();
	}
	
	/**
	 * Modify the blox model. This happens when the request is made or
	 * when the right click event is fired
	 */
	protected void modifyModel() throws Exception {
		// On the first call the handler is only registered and no item is added. On every later
		// call, which comes from a right-click, the item is added.
		if(rightClickEventHandler != null) {	// is rightClick event being handled?
			super.modifyModel();	// if yes, modify the model and add the menu item
		} else {
			// register the right click event handler so that the modifyModel is called 
			// when the right click event occurs
			rightClickEventHandler = new RightClickEventHandler();
			// The handler stays on the model's controller and is not removed in destroy, so each
			// right-click calls modifyModel again.
			getModel().getController().addEventHandler(rightClickEventHandler);
		}
	}
	
	/**
	 * Gets the right click menu which contains this menu item
	 * @return the right click menu container 
	 */
	@Override
	protected ComponentContainer getMenuContainer() throws BehaviorException {
		// Failing when no right-click menu is attached makes the missing menu an explicit error
		// rather than a null container.
		RightClickMenu rmenu = getModel().getAttachedRightClickMenu();
		if (rmenu == null) 
			throw new BehaviorException(-58311);
		
		return rmenu.getMenu(); 
	}
	
    /**
     * Event handler for right click events. 
     */
    private class RightClickEventHandler implements IEventHandler {
		/* (non-Javadoc)
		 * @see com.alphablox.blox.uimodel.core.event.IEventHandler#handleRightClickEvent(com.alphablox.blox.uimodel.core.event.RightClickEvent)
		 */
		public boolean handleRightClickEvent(RightClickEvent rightClickEvent)
				throws Exception {
			modifyModel();
			// Returning false leaves the right-click for other handlers, so the menu is still
			// shown.
			return false;
		}
    }

}
