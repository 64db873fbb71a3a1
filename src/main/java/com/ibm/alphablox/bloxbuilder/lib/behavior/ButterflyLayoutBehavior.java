/*
 * Attaches a butterfly layout to the DataViewBlox of the behavior's component, built from the
 * properties set on this bean. The framework calls initialize first to store the context, then
 * render. Only the first render does any work: it finds the DataViewBlox, turns the current
 * property values into a string map, attaches the layout and marks the blox model changed.
 * Property setters called after that first render do not reach the layout that is already
 * attached. eventFired does nothing, and destroy drops the stored references.
 */
package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.Blox;
import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.uimodel.tags.internal.ButterflyLayout;
import com.alphablox.blox.uimodel.tags.layout.AbstractLayout;
import com.ibm.alphablox.bloxbuilder.common.datatype.HeaderColumnPosition;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

import java.util.HashMap;

/**
 * Attaches a butterfly layout to the DataViewBlox of the component.
 */
public class ButterflyLayoutBehavior implements Behavior {
	
	/* Layout property names */
	private static final String LAYOUT_PROPERTY_ADD_SEPARATOR_COLUMNS = "addSeparatorColumns";
	private static final String LAYOUT_PROPERTY_APPLY_LAYOUT = "applyLayout";
	private static final String LAYOUT_PROPERTY_DESCRIPTION = "description";
	private static final String LAYOUT_PROPERTY_NAME = "name";
	private static final String LAYOUT_PROPERTY_POSITION = "position";
	private static final String LAYOUT_PROPERTY_SCOPE = "scope";
	private static final String LAYOUT_PROPERTY_SEPARATOR_WIDTH = "separatorWidth";
	private static final String LAYOUT_PROPERTY_SHOW_ON_LAYOUT_MENU = "showOnLayoutMenu";
	
	/**
	 * Each configuration field below feeds one entry of the map built by createProperties. Unset
	 * fields keep the Java defaults: false for the booleans, 0 for separatorWidth and null for the
	 * objects.
	 */
	private boolean addSeparatorColumns;
	private boolean applyLayout;
	private String description;
	private String name;
	private HeaderColumnPosition position;
	private String scope;
	private int separatorWidth;
	private boolean showOnLayoutMenu;

	/**
	 * The context comes from initialize and is used in the error message. The component is set on
	 * the first render and also serves as the guard that makes render run only once.
	 */
	private BehaviorContext context;
	private Component component;
	
	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#initialize(com.ibm.alphablox.bloxbuilder.core.BehaviorContext)
	 */
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
	}

	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#destroy()
	 */
	public void destroy() throws Exception {
		// Only the reference fields are cleared; the boolean and int properties keep their values.
		description = null;
		name = null;
		position = null;
		scope = null;
		context = null;
		component = null;
	}

	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#render(com.ibm.alphablox.bloxbuilder.core.ComponentContext)
	 */
	public void render(ComponentContext componentContext) throws Exception {
		// A non-null component means the layout was already attached, so repeated renders do not
		// attach a second layout.
		if (component != null) {
			return;
		}
		
		// The component is stored before the blox check, so it is already set if the check below
		// throws.
		component = componentContext.getComponent();
		DataViewBlox blox = null;
		if (component instanceof HasBlox) {
			Blox componentBlox = ((HasBlox) component).getBlox();
			if (componentBlox instanceof DataViewBlox) {
				blox = (DataViewBlox) componentBlox;
			}
		}
		// Only a component that exposes its Blox through HasBlox, where that Blox is a
		// DataViewBlox, can take the layout. Anything else ends in a BehaviorException that
		// carries the context's string form.
		if (blox == null) {
			throw new BehaviorException(-58301, new String[]{context.toString()});
		}

		// The property map is built at this moment, so values set afterwards are not applied to
		// this layout.
		AbstractLayout layout = new ButterflyLayout();
		layout.attachLayout(blox, createProperties());
		
		// The blox model is marked changed so the newly attached layout is picked up.
		blox.getBloxModel().changed();
	}

	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#eventFired(com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent)
	 */
	public void eventFired(BloxBuilderEvent event) throws Exception {
	}
	
	/**
	 * Builds the map of layout property names to values, all as strings. For example,
	 * addSeparatorColumns=true and separatorWidth=5 become "true" and "5". description, name and
	 * position are added only when they are non-null, and position contributes its getValue()
	 * result.
	 */
	private HashMap createProperties() {
        HashMap props = new HashMap();
        props.put(LAYOUT_PROPERTY_ADD_SEPARATOR_COLUMNS, Boolean.toString(addSeparatorColumns));
        props.put(LAYOUT_PROPERTY_APPLY_LAYOUT, Boolean.toString(applyLayout));
        if (description != null) {
	        props.put(LAYOUT_PROPERTY_DESCRIPTION,description);
        }
        if (name != null) {
	        props.put(LAYOUT_PROPERTY_NAME,name);
        }
        if (position != null) {
	       	props.put(LAYOUT_PROPERTY_POSITION,position.getValue());
        }
        // Unlike description and name, scope is always added, so a scope that was never set is
        // stored as a null value under its key.
        props.put(LAYOUT_PROPERTY_SCOPE, scope);
        // An unset width is sent as "0".
        props.put(LAYOUT_PROPERTY_SEPARATOR_WIDTH,Integer.toString(separatorWidth));
        props.put(LAYOUT_PROPERTY_SHOW_ON_LAYOUT_MENU,Boolean.toString(showOnLayoutMenu));
		return props;
	}

	/**
	 * @return Returns the addSeparatorColumns.
	 */
	public boolean isAddSeparatorColumns() {
		return addSeparatorColumns;
	}

	/**
	 * @param addSeparatorColumns The addSeparatorColumns to set.
	 */
	public void setAddSeparatorColumns(boolean addSeparatorColumns) {
		this.addSeparatorColumns = addSeparatorColumns;
	}

	/**
	 * @return Returns the applyLayout.
	 */
	public boolean isApplyLayout() {
		return applyLayout;
	}

	/**
	 * @param applyLayout The applyLayout to set.
	 */
	public void setApplyLayout(boolean applyLayout) {
		this.applyLayout = applyLayout;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the position.
	 */
	public HeaderColumnPosition getPosition() {
		return position;
	}

	/**
	 * @param position The position to set.
	 */
	public void setPosition(HeaderColumnPosition position) {
		this.position = position;
	}

	/**
	 * @return Returns the scope.
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * @param scope The scope to set.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * @return Returns the separatorWidth.
	 */
	public int getSeparatorWidth() {
		return separatorWidth;
	}

	/**
	 * @param separatorWidth The separatorWidth to set.
	 */
	public void setSeparatorWidth(int separatorWidth) {
		this.separatorWidth = separatorWidth;
	}

	/**
	 * @return Returns the showOnLayoutMenu.
	 */
	public boolean isShowOnLayoutMenu() {
		return showOnLayoutMenu;
	}

	/**
	 * @param showOnLayoutMenu The showOnLayoutMenu to set.
	 */
	public void setShowOnLayoutMenu(boolean showOnLayoutMenu) {
		this.showOnLayoutMenu = showOnLayoutMenu;
	}

	
}
