package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.RightClickMenu;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * A custom behavior which lets you remove a right click menu item in the XML.
 */
public class RemoveRightClickMenuItemBehavior extends RemoveMenuItemBehavior {

	/**
	 * Get the right click menu holding the menu item to be removed.
	 * @param model parent model for this component
	 * @return the right click menu
	 */
	protected ComponentContainer getMenuContainer(BloxModel model) throws BehaviorException {
		// Right-click items live in the attached right-click menu, not the main menubar, so menuID
		// and menuPosition are ignored here.
		RightClickMenu rmenu = model.getAttachedRightClickMenu();
		if (rmenu == null) 
			throw new BehaviorException(-58311);
		
		return rmenu.getMenu(); 
	}
}
