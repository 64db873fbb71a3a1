package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.Controller;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBloxModel;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * This is the base class for behaviors that define menu items.
 */
public abstract class AbstractMenuBehavior implements Behavior {
	/**
	 * -1 means append to the end of the container; any other value is an insertion index.
	 */
	private static final int POSITION_DEFAULT = -1;
	
	/* properties */
	private String label;
	private String tooltip;
	private int position = POSITION_DEFAULT;
	
	/* state fields */
	private boolean disabled;
	/**
	 * Items are visible and enabled unless configured otherwise; destroy does not reset these two
	 * flags.
	 */
	private boolean visible = true;
	
	/* structural fields */
	private BehaviorContext context;
	private ComponentContext componentContext;
	private BloxModel model;
	
	/**
	 * Constructor.
	 */
	public AbstractMenuBehavior() {
		
	}
	
	/**
	 * Implementation of Behavior.
	 */
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
	}

	/**
	 * Implementation of Behavior.
	 */
	public void destroy() throws Exception {
		this.label = null;
		this.tooltip = null;
		this.position = POSITION_DEFAULT;
		
		this.context = null;
		this.componentContext = null;
		this.model = null;
	}

	/**
	 * Implementation of Behavior.
	 */
	public void eventFired(BloxBuilderEvent event) throws Exception {
		// no event handling
	}

	/**
	 * Implementation of Behavior.
	 */
	public void render(ComponentContext componentContext) throws Exception {
		// Rendering happens only once per instance; a later call with another component context is
		// ignored until destroy clears this field.
		if (this.componentContext != null)
			// rendered?
			return;
			
		// save the component context and model
		this.componentContext = componentContext;
		
		Component component = this.componentContext.getComponent();
		// Menus live in the BloxModel, so the component must expose one or rendering fails.
		if (!(component instanceof HasBloxModel))
			throw new BehaviorException(-58300, new String[] { context.toString() });
			
		model = ((HasBloxModel) component).getBloxModel();
		
		modifyModel();
	}
	
	/**
	 * This method is called by render() to modify the BloxModel.  It is given the
	 * menu container, and determines if a new menu item should be added to the menu,
	 * or an existing menu item should be modified.
	 */
	protected void modifyModel() throws Exception {
		// get container
		ComponentContainer container = getMenuContainer();
			
		// try to search for existing component
		com.alphablox.blox.uimodel.core.Component existingComponent = container.searchForComponent(
			getMenuComponentName());

		// The name is derived from both IDs, so a second render of the same pair finds the
		// existing item and updates it instead of adding a duplicate.
		if (existingComponent == null) {
			add(container);
		} else {
			edit(container, existingComponent);
		}
		
		// The container is marked changed in both cases so the client picks up the new or edited
		// item.
		container.changed();
	}
	
	/**
	 * Gets the menu-containing component.
	 * @return The menu-containing component.
	 * @throws BehaviorException Thrown if the menu-containing component cannot be found.
	 */
	protected abstract ComponentContainer getMenuContainer() throws BehaviorException;
	
	/**
	 * Creates the menu component.
	 * @return The menu component.
	 */
	protected abstract com.alphablox.blox.uimodel.core.Component createMenuComponent();
	
	/**
	 * Creates a controller for the menu component.
	 * @return The controller for the menu component.
	 */
	protected abstract Controller createController();
	
	/**
	 * Sets the attributes on the menu component.
	 */
	protected void setAttributes(com.alphablox.blox.uimodel.core.Component component) throws Exception {
		component.setName(getMenuComponentName());
		
		// A null label or tooltip leaves whatever the component already shows.
		if (label != null)
			component.setTitle(label);
		if (tooltip != null)
			component.setTooltip(tooltip);
		component.setVisible(visible);
		component.setDisabled(disabled);
	}
	
	/**
	 * The existing item is inserted again with fresh attributes and controller, then flagged as
	 * changed.
	 */
	private void edit(ComponentContainer container, com.alphablox.blox.uimodel.core.Component existingComponent)
		throws Exception {
		
		// insert the component
		insert(container, existingComponent);
				
		// propagate change event
		existingComponent.changed();
	}	
	
	private void add(ComponentContainer container)
		throws Exception {
		
		// and add
		insert(container, createMenuComponent());
	}
	
	/**
	 * Inserts a menu item into the container.
	 * @param container The component that contain the menu.
	 * @param component The menu component.
	 * @throws Exception
	 */
	protected void insert(ComponentContainer container, com.alphablox.blox.uimodel.core.Component component)
		throws Exception {
		
		// apply attributes
		setAttributes(component);

		if (position == POSITION_DEFAULT)
			container.add(component);
		else
			container.insert(position, component);
			
		// A new controller is created on every insert, replacing any the edited item already had.
		component.setController(createController());
	}
	
	/**
	 * Determines if the menu item is to be rendered in a disabled state.
	 * @return True if the menu item is to be rendered in a disabled state; otherwise false.
	 */
	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * Sets if the menu item is to be rendered in a disabled state.
	 * @param disabled If the menu item is to be rendered in a disabled state.
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Gets the index (position) of the menu item in terms of sibling menu items.
	 * @return The index (position) of the menu item in terms of sibling menu items.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Sets the index (position) of the menu item in terms of sibling menu items.
	 * @param position The index (position) of the menu item in terms of sibling menu items.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 * Gets the label for the menu item.
	 * @return The label for the menu item.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label for the menu item.
	 * @param label The label for the menu item.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Gets the tooltip for the menu item.
	 * @return The tooltip for the menu item.
	 */
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * Sets the tooltip for the menu item.
	 * @param tooltip The tooltip for the menu item.
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * Determines if the menu item is visible.
	 * @return True if the menu item is visible; otherwise false.
	 */
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Sets if the menu item is visible.
	 * @param visible Is the menu item visible?
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	protected String getMenuComponentName() {
		// For example component "grid1" and behavior "sort" give "grid1_sort_MenuItem" before
		// encoding; requires render to have set componentContext.
		return context.encodeName(componentContext.getID() + '_' + context.getID() + "_MenuItem"); 
	}
	
	protected BehaviorContext getContext() {
		return context;
	}
	
	protected BloxModel getModel() {
		return model;
	}
	
	protected ComponentContext getComponentContext() {
		return componentContext;
	}
}
