package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.Menubar;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBloxModel;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * A custom behavior which lets you remove a menu in the XML.
 * 
 * @tld.tag name="removeMenu" body-content="empty"
 */
public class RemoveMenuBehavior implements Behavior {

	//
	// the menuID
	private String menuID;

	//
	// the menu position index
	private int menuPosition;

	//
	// set by the first render, after which a menu or item is no longer removed by position
	protected boolean removed;
	
	/** BehaviorContext which gives access to the context in which a behavior
	 * is used.  
	 */
	private BehaviorContext context;
	
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#initialize(com.ibm.alphablox.bloxbuilder.core.BehaviorContext)
	 */
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
		
	}

	/**
	 * DO NOT CALL THIS METHOD. For framework use only.
	 */
	public void destroy() throws Exception {
		menuID = null;
		menuPosition = 0;
		removed = false;
		context = null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#eventFired(com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent)
	 */
	public void eventFired(BloxBuilderEvent event) throws Exception {
	}

	/**
	 * Implementation of Behavior interface 
	 */
	public void render(ComponentContext componentContext) throws Exception {
		Component component = componentContext.getComponent();
		
		// Make sure that component on which behavior is being used contains
		// blox model
		if (!(component instanceof HasBloxModel)) {
			// The menubar can only be reached through a blox model, so a component without one is
			// rejected before any lookup.
			throw new BehaviorException(-58300, new String[] {context.toString()});
		}
		BloxModel model = ((HasBloxModel) component).getBloxModel();

		// Remove the menu
		remove(getMenuContainer(model));
	}
	
	/**
	 * Get the container holding the menu to be removed.
	 * @param model parent model for this component
	 * @return the container holding the menu to be removed
	 */
	protected ComponentContainer getMenuContainer(BloxModel model) throws BehaviorException {
		// Subclasses override this to target a specific menu or the right-click menu instead of
		// the main menubar.
		Menubar bar = model.getMainMenu();
		if (bar == null)
			throw new BehaviorException(-58309);
		
		return bar;
	}
	
	/**
	 * Remove the menu 
	 * @param container the container holding the menu.
	 */
	protected void remove(ComponentContainer container) {
		// The ID wins when it is set. Otherwise menuPosition is used, on the first render only,
		// which defaults to 0, so a bare tag removes the first menu.
		if (menuID != null)
			container.remove(menuID);
		else if (!removed)
			container.remove(menuPosition);
		removed = true;
	}
	
	/**
	 * The menu ID
	 * @return the menuID
	 * @tld.property category="core" desc="Sets the ID of the menu." required="false"
	 */
	public String getMenuID() {
		return menuID;
	}

	/**
	 * Sets the menu ID
	 * @param menuID the menuID to set
	 */
	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	/**
	 * The menu position
	 * @return the menuPosition
	 * @tld.property category="core" desc="Sets the position of the menu." required="false"
	 */
	public int getMenuPosition() {
		return menuPosition;
	}

	/**
	 * Sets the menu position
	 * @param menuPosition the menuPosition to set
	 */
	public void setMenuPosition(int menuPosition) {
		this.menuPosition = menuPosition;
	}
}
