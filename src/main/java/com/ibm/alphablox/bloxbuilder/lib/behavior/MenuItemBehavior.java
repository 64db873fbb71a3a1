package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.Controller;
import com.alphablox.blox.uimodel.core.Menu;
import com.alphablox.blox.uimodel.core.MenuItem;
import com.alphablox.blox.uimodel.core.Menubar;
import com.alphablox.blox.uimodel.core.event.ClickEvent;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.ibm.alphablox.bloxbuilder.common.datatype.URLType;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * A custom behavior which lets you add a menuItem for use with the BloxBuilder XML
 * tags.
 * 
 * @tld.tag name="menuItem" body-content="empty"
 */
public class MenuItemBehavior extends AbstractMenuBehavior {

	//
	// the menuID
	private String menuID;

	//
	// the menu position index
	private int menuPosition;

	// image url and type
	private String imageURL;
	private URLType imageURLType = URLType.ABSOLUTE;
	
	//
	// flag specifying if we need to add a separator
	private boolean addSeparator;
	private Component separator;

	//
	// the menu item can be checked or not
	private boolean checkable;
	private boolean checked;
	
	/**
	 * DO NOT CALL THIS METHOD. For framework use only.
	 */
	public void destroy() throws Exception {
		menuID = null;
		menuPosition = 0;
		imageURL = null;
		imageURLType = URLType.ABSOLUTE;
		addSeparator = false;
		checkable = false;
		checked = false;
		super.destroy();
	}

	/**
	 * Gets the menu which contains this menu item
	 * @return the menu container 
	 */
	@Override
	protected ComponentContainer getMenuContainer() throws BehaviorException {
		// The target menu is chosen by ID when one is set, and menuPosition is used only when
		// menuID is null. menuPosition defaults to 0, so with neither attribute the item goes into
		// the first menu.
		ComponentContainer menu = null;
		Menubar bar = getModel().getMainMenu();
		if (bar == null)
			throw new BehaviorException(-58309);
		
		if (menuID != null) {
			// A component found under menuID that is not a Menu fails this cast with a
			// ClassCastException, not a BehaviorException.
			menu = (Menu) bar.searchForComponent(menuID);
			if (menu == null) 
				throw new BehaviorException(-58307, new String[] {menuID});
		} else {
			// No bounds check is made here; whether an out-of-range position fails depends on
			// Menubar.get.
			menu = (Menu) bar.get(menuPosition);
		}
		return menu;
	}

	/**
	 * Gets a menu component which will be used for displaying menu item.
	 * @return menu model component object
	 */
	@Override
	protected Component createMenuComponent() {
		return new MenuItem();
	}
	
	/**
	 * Since we are using a MenuItem component, we will need a controller and event handler to handle menu item selection. 
	 * If the controller is not set here, it will not be attached to the menu item.
	 */
	@Override
	protected Controller createController() {
		return new MenuItemController();
	}
	
	/**
	 * Set attributes for the menu component.  
	 * @param component the menu component
	 */
	@Override
	protected void setAttributes(Component component) throws Exception {
		// Base attributes are applied first; the menu-item settings below are then applied over
		// them.
		super.setAttributes(component);

		MenuItem menuItem = (MenuItem) component;
		menuItem.setChecked(checked);
		menuItem.setCheckBox(checkable);
		// An image is set only when imageURL is present. An unset imageURLType is ABSOLUTE, so the
		// URL is then used as given.
		if (imageURL != null) {
			if (imageURLType == URLType.THEME) {
				// A theme URL is stored unresolved and flagged as theme-based, so the theme
				// supplies the path; other types are resolved against the context now.
				menuItem.setImageURL(imageURL);
				menuItem.setThemeBasedImage(true);
			}
			else {
				menuItem.setImageURL(imageURLType.resolveURL(imageURL, getContext()));
				menuItem.setThemeBasedImage(false);
			}
		}
	}
	
	/**
	 * Adds the menu component to the menu and if this behavior's 
	 * addSeparator flag is set to true, adds a separator to the menu.
	 * 
	 * @param parent ComponentContainer containing the menu component
	 * @param menuComponent Component instance for this behavior
	 */
	@Override
	protected void insert(ComponentContainer parent,
			Component menuComponent) throws Exception {
		// The item must be inserted before the separator can be placed, since the separator's
		// index comes from the item's final position. An item inserted again first drops the
		// separator it was given before, so that it keeps one.
		if(separator != null && parent.getPosition(separator) >= 0)
			parent.remove(parent.getPosition(separator));
		super.insert(parent, menuComponent);
		if(addSeparator) {
			// The separator goes at the item's index, so it lands directly before the item.
			separator = MenuItem.separator();
			parent.insert(parent.getPosition(menuComponent), separator);
		}
	}

	/**
	 * If true (default value is false), a separator will be inserted
	 * for this menuItem
	 * @return the addSeparator
	 * @tld.property category="core" desc="If true, a separator will be inserted for this menuItem. (default: false)" required="false"
	 */
	public boolean isAddSeparator() {
		return addSeparator;
	}

	/**
	 * Sets the addSeparator
	 * @param addSeparator the addSeparator to set
	 */
	public void setAddSeparator(boolean addSeparator) {
		this.addSeparator = addSeparator;
	}
	
	/**
	 * Gets the checkable property
	 * @return the checkable
	 * @tld.property category="core" desc="If true, the menuItem will be checkable or not (default: false)" required="false"
	 */
	public boolean isCheckable() {
		return checkable;
	}

	/**
	 * Sets the checkable
	 * @param checkable the checkable to set
	 */
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	/**
	 * Gets the checked property
	 * @return the checked
	 * @tld.property category="core" desc="If true, the menuItem will be checked or not (default: false)" required="false"
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Sets the checked
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * Gets the image URL for this menu item.
	 * @return the imageURL
	 * @tld.property desc="Specifies the image URL." required="false"
	 */
	public String getImageURL() {
		return imageURL;
	}
	/**
	 * Sets the imageURL.
	 * @param imageURL the imageURL to set
	 */
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	
	/**
	 * Gets the type of the image URL.
	 * @return the URL type
	 * @tld.property desc="Type of the URL. Allowed values are THEME, CONTEXT, REQUEST, ANY, and URL." required="false"
	 */
	public URLType getImageURLType() {
		return imageURLType;
	}

	/**
	 * Sets the type of the URL
	 * @param imageURLType the URL type
	 */
	public void setImageURLType(URLType imageURLType) {
		this.imageURLType = imageURLType;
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
	
	/**
     * Event handler used to listen to menu click events
     */
    private class MenuClickEventHandler implements IEventHandler {

    	/**
    	 * Override handleClickEvent
    	 * @see com.alphablox.blox.uimodel.core.event.IEventHandler#handleClickEvent(com.alphablox.blox.uimodel.core.event.ClickEvent)
    	 */
		public boolean handleClickEvent(ClickEvent event) throws Exception {
			
			// fire an event to bloxbuilder framework
			BloxBuilderEvent be = new BloxBuilderEvent(getComponentContext().getComponent(), "onClickEvent");
            // The dispatcher comes from the model, so the event is routed through this blox's
            // dispatcher.
            be.setDispatcher(getModel().getDispatcher());

            // set any other stuff that you want the component to be aware of
            be.setProperty("Checked", new Boolean(((MenuItem)event.getComponent()).isChecked()));
            
            // fire the event
			getContext().fireEvent(be);
			
			// Returning true marks the click as handled by this item.
			return true;
		}
    	
    }
	
	/**
     * Helper controller class to add event handlers of interest
     */
    private class MenuItemController extends Controller {

		/**
		 * The handler is attached at construction, so each new controller already answers clicks
		 * when the framework attaches it.
		 */
		public MenuItemController() {
			// add the event handlers
			addEventHandler( new MenuClickEventHandler());
		}
	}

}
