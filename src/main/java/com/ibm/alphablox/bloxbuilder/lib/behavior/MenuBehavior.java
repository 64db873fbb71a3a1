package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.Controller;
import com.alphablox.blox.uimodel.core.Menu;
import com.alphablox.blox.uimodel.core.Menubar;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.ModelResource;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * A custom behavior which lets you add a menu for use with the BloxBuilder XML
 * tags.
 * 
 * @tld.tag name="menu" body-content="empty"
 */
public class MenuBehavior extends AbstractMenuBehavior {

	//
	// the resource file
	private String resourceFile;
	
	//
	// the menuID
	private String menuID;
	
	/**
	 * DO NOT CALL THIS METHOD. For framework use only.
	 */
	public void destroy() throws Exception {
		menuID = null;
		resourceFile = null;
		super.destroy();
	}

	/**
	 * Gets a menu component which will be used for displaying the menu.
	 * @return menu model component object
	 */
	@Override
	protected Component createMenuComponent() {
		return new Menu();
	}
	
	/**
	 * Since we are using a Menu component, we will not need a controller to handle menu selection. 
	 */
	@Override
	protected Controller createController() {
		// Returning null means no controller is attached; clicks on the menu itself are not turned
		// into framework events.
		return null;
	}
	
	/**
	 * Set attributes for the component.  If a resource file has been set, 
	 * then create the menu from the resources in the file.
	 * @param component the menu component
	 */
	@Override
	protected void setAttributes(Component component) throws Exception {
		if(resourceFile != null) {
			try {
				// Loads the resource file's contents into the new menu before the base attributes
				// are applied, so base attributes set afterwards take effect over whatever the
				// file supplied. The cast assumes the component came from createMenuComponent,
				// which returns a Menu.
				ModelResource.loadResourceInto(this.resourceFile, getContext().getLocale(), (ComponentContainer) component);
			} catch (ModelException e) {
				// A load failure is rethrown as a BehaviorException carrying the resource file
				// name, so the tag reports which file failed.
				throw new BehaviorException(-58308, new String[] {this.resourceFile}, e);
			}
		}
		super.setAttributes(component);
	}
	
	/**
	 * Gets the main menu as the menu which contains this menu
	 * @return the menu container 
	 */
	@Override
	protected ComponentContainer getMenuContainer() throws BehaviorException {
		// A new menu always goes into the main menubar; without one there is nowhere to put it, so
		// this fails rather than returning null.
		Menubar bar = getModel().getMainMenu();
		if (bar == null)
			throw new BehaviorException(-58309);
		return bar;
	}
	
	/**
	 * Gets the resource file to load for this menu
	 * @return the resourceFile
	 * @tld.property category="core" desc="Sets the resource file to load for this menu." required="false"
	 */
	public String getResourceFile() {
		return resourceFile;
	}

	/**
	 * Sets the resourceFile
	 * @param resourceFile the resourceFile to set
	 */
	public void setResourceFile(String resourceFile) {
		this.resourceFile = resourceFile;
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
	 * @see com.ibm.alphablox.bloxbuilder.lib.behavior.AbstractMenuBehavior#getMenuComponentName()
	 */
	@Override
	protected String getMenuComponentName() {
		// An explicit menu ID takes precedence over the default name from the base class, so the
		// same ID can later be found by menuItem and removeMenu tags.
		if(menuID != null) {
			return menuID;
		}
		return super.getMenuComponentName();
	}
}
