package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.Menu;
import com.alphablox.blox.uimodel.core.Menubar;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * A custom behavior which lets you remove a menuItem in the XML.
 * 
 * @tld.tag name="removeMenuItem" body-content="empty"
 */
public class RemoveMenuItemBehavior extends RemoveMenuBehavior {

    //
	// the menu item ID
	private String itemID;

	//
	// the menu item position index
	private int itemPosition;
	
	/**
	 * DO NOT CALL THIS METHOD. For framework use only.
	 */
	public void destroy() throws Exception {
		itemID = null;
		itemPosition = 0;
		super.destroy();
	}

	/**
	 * Gets the menu which contains this menu item
	 * @return the menu container 
	 */
	@Override
	protected ComponentContainer getMenuContainer(BloxModel model) throws BehaviorException {
		// The menuID and menuPosition inherited from removeMenu now select which menu holds the
		// item, not what is removed.
		ComponentContainer menu = null;
		Menubar bar = model.getMainMenu();
		if (bar == null)
			throw new BehaviorException(-58309);
		
		if (getMenuID() != null) {
			// A component under that ID which is not a Menu fails with a ClassCastException.
			menu = (Menu) bar.searchForComponent(getMenuID());
			if (menu == null) 
				throw new BehaviorException(-58307, new String[] {getMenuID()});
		} else {
			menu = (Menu) bar.get(getMenuPosition());
		}
		return menu;
	}

	/**
	 * Remove the menu item, by ID if set, otherwise by position
	 * @param container the menu holding the menu item.
	 */
	protected void remove(ComponentContainer container) {
		// The item's ID wins when it is set; otherwise itemPosition (default 0) is used, on the
		// first render only, so with neither set the first item is removed.
		if (itemID != null)
			container.remove(itemID);
		else if (!removed)
			container.remove(itemPosition);
		removed = true;
	}
	
	/**
	 * The menu item ID
	 * @return the itemID
	 * @tld.property category="core" desc="Sets the ID of the menu item." required="false"
	 */
	public String getItemID() {
		return itemID;
	}

	/**
	 * Sets the menu item ID
	 * @param itemID the itemID to set
	 */
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	/**
	 * The menu item position index
	 * @return the itemPosition
	 * @tld.property category="core" desc="Sets the position index of the menu item." required="false"
	 */
	public int getItemPosition() {
		return itemPosition;
	}

	/**
	 * Sets the menu item position index
	 * @param itemPosition the itemPosition to set
	 */
	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}
}
