package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.Controller;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.Toolbar;
import com.alphablox.blox.uimodel.core.ToolbarButton;
import com.alphablox.blox.uimodel.core.event.ClickEvent;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.ibm.alphablox.bloxbuilder.common.datatype.DataTypeException;
import com.ibm.alphablox.bloxbuilder.common.datatype.URLType;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBloxModel;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * This behavior allows you to add a toolbar button to an existing Toolbar.
 * 
 * @tld.tag name="toolbarButton" body-content="empty"
 */
public class ToolbarButtonBehavior implements Behavior {
		
	/** BehaviorContext which gives access to the context in which a behavior
	 * is used.  
	 */
	private BehaviorContext context;
	
	/** Specifies toolbar of the analysis component on which ToolbarButton will 
	 * be added. 
	 */
	private String toolbarName;
	
	/** 0-based index for position of the button in the toolbar */
	private int position = -1;
	
	/** Specifies whether this button is enabled or disabled. */
	private boolean enabled = true;
	
	/** Specifies the image URL. */
	private String imageURL;
	
	/** The type of the image URL */
	private URLType imageURLType = URLType.ABSOLUTE;
		
	/** Specifies label for the button. */
	private String label;
	
	/** Specifies tooltip for the button. */
	private String tooltip;
	
	/** The parent component */
	private Component parentComponent;
	
	/** The toolbar button instance that is added by this behavior */
	private ToolbarButton button;
	
	/**
	 * Does nothing but store the behavior context for future use.
	 * @param context Behavior context which gives access to the context in which a behavior
	 * is used.
	 */
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
	}

	/**
	 * DO NOT CALL THIS METHOD. For framework use only.
	 */
	public void destroy() throws Exception {
		toolbarName = null;
		imageURL = null;
		imageURLType = URLType.ABSOLUTE;
		label = null;
		tooltip = null;
		context = null;
		parentComponent = null;
		button = null;
	}

	/**
	 * Implementation of Behavior interface.  This behavior will find the toolbar
	 * to which the button is to be added and then create a Button component, add
	 * it to the toolbar and hook up an event listener to handle click events.
	 */
	public void render(ComponentContext componentContext) throws Exception {		
		//
		// if toolbar button was already created, then don't need to do anything
		if(button != null) {
			return;
		}
		parentComponent = componentContext.getComponent();
		//
		// show the toolbar button
		showToolbarButton();
	}
	
	/**
	 * Shows this toolbar button
	 * @throws BehaviorException
	 * @throws DataTypeException
	 * @throws ModelException
	 */
	private void showToolbarButton() throws BehaviorException, Exception, DataTypeException, ModelException {
		// Make sure that component on which behavior is being used contains
		// blox model
		Component component = parentComponent;
		if (!(component instanceof HasBloxModel)) {
			throw new BehaviorException(-58300, new String[] {context.toString()});
		}
		
		// Get the BloxModel. This is where we will have to add the ToolbarButton.
		BloxModel model = ((HasBloxModel) component).getBloxModel();
		
		// Get the Toolbar
		Toolbar tb = (Toolbar) model.searchForComponent(toolbarName);
		if (tb == null) {
			throw new BehaviorException(-58305,new String[] {context.toString(), toolbarName});
		}
		
		// Create the com.alphablox.blox.uimodel.core.ToolbarButton
		ToolbarButton tbb = new ToolbarButton();
		
		// Set properties
		if (label != null) {
			tbb.setTitle(label);
		}
		if (tooltip != null) {
			tbb.setTooltip(tooltip);
		}
		// An image URL without an imageURLType is used as given (ABSOLUTE).
		updateImageURL(tbb);
		tbb.setDisabled(!enabled);
		
		// Add the button to the toolbar
		if (position >= 0) {
			tb.insert(position, tbb);
		} else {
			tb.add(tbb);
		}

		// Create a controller and add an event handler
		tbb.setController(new ToolbarButtonController(context, parentComponent, model));
		// The toolbar is marked changed only after the button and its controller are in place, so
		// a refresh shows the button whole.
		tb.changed();
		
		// Store the ToolbarButton
		button = tbb;
	}
	
	/**
     * Does nothing because this behavior does not respond to events
     */
	public void eventFired(BloxBuilderEvent event) throws Exception {
		// Do nothing
	}
	
	/**
	 * Updates the image url for the toolbar button
	 * @param tbb
	 * @throws DataTypeException
	 */
	private void updateImageURL(ToolbarButton tbb) throws DataTypeException {
		// Theme images keep the raw URL and are flagged so the theme resolves them; all other
		// types are resolved once now.
		if (imageURLType == URLType.THEME) {
			tbb.setImageURL(imageURL);
			tbb.setThemeBasedImage(true);
		}
		else if (imageURLType != null) {
			tbb.setImageURL(imageURLType.resolveURL(imageURL, context));
			tbb.setThemeBasedImage(false);
		}
	}

	/**
	 * Get the toolbar name
	 * @return the toolbar name
	 * @tld.property category="core" desc="Sets the name of the toolbar" required="true"
	 */
	public String getToolbarName() {
		return toolbarName;
	}

	/**
	 * Sets the toolbar name
	 * @param toolbarName the toolbar name to set
	 */
	public void setToolbarName(String toolbarName) throws Exception {
		boolean removeButton = false;
		//
		// check if we have already created the button
		if(button != null && !toolbarName.equals(this.toolbarName)) {
			ComponentContainer parent = button.getParent();
			parent.remove(button);
			parent.changed();
			button = null;
			removeButton = true;
		}
		
		//
		// change the toolbar name
		this.toolbarName = toolbarName;
		
		//
		// create a new button only if we removed the old button before
		if(removeButton) {
			// The button is rebuilt only when one already existed; before the first render the
			// name is just stored.
			showToolbarButton();
		}
	}

	/**
	 * Gets the position of the toolbar button
	 * @return the position
	 * @tld.property category="core" desc="0-based index for position of the button in the toolbar (default: -1)" required="false"
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Sets the position
	 * @param position the position to set
	 */
	public void setPosition(int position) throws ModelException, BehaviorException {
		// -1 is the only negative value allowed and means "append"; anything lower is rejected
		// before any state changes.
		if(position < -1) {
			throw new BehaviorException(-58304, new Object[] { new Integer(position) });
		}
		this.position = position;
		//
		// if button is already created, move it.
		if(button != null) {
			ComponentContainer parent = button.getParent();
			// The button is removed before it is re-inserted, so the index refers to the list
			// without it. For example, moving from 0 to 2 in [A,B,C] gives [B,C,A].
			parent.remove(button);	// first remove the button
			if(this.position >= 0) {	// move the toolbar button to the new position
				parent.insert(this.position, button);
			} else {
				parent.add(button);		// just add the button to the end
			}
			parent.changed();
		}
	}

	/**
	 * Specifies whether this button is enabled or disabled.
	 * @return the enabled
	 * @tld.property category="core" desc="Specifies whether this button is enabled or disabled. (default: true)" required="false"
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled property
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) throws ModelException {
		this.enabled = enabled;
		//
		// if button is already created, change the enabled state
		if(button != null) {
			button.setDisabled(!this.enabled);
			// changed() marks the button for redraw; without it the new state may not appear.
			button.changed();
		}
		
	}

	/**
	 * Specifies the image for this button.
	 * @return the imageURL
	 * @tld.property category="core" desc="Specifies the image for this button." required="false"
	 */
	public String getImageURL() {
		return imageURL;
	}

	/**
	 * Sets the imageURL
	 * @param imageURL the imageURL to set
	 */
	public void setImageURL(String imageURL) throws DataTypeException, ModelException {
		this.imageURL = imageURL;
		//
		// if button is already created, change the image URL
		if(button != null) {
			updateImageURL(button);
			button.changed();
		}
	}

	
	/**
	 * Gets the type of the URL
	 * @return the URL type
	 * @tld.property category="core" desc="URL type. Possible values THEME, CONTEXT, REQUEST, ANY, URL." required="false"
	 */
	public URLType getImageURLType() {
		return imageURLType;
	}
	
	/**
	 * Sets the type of the URL
	 * @param imageURLType the URL type
	 */
	public void setImageURLType(URLType imageURLType) throws DataTypeException, ModelException {
		this.imageURLType = imageURLType;
		//
		// if button is already created, change the image URL type
		if(button != null) {
			updateImageURL(button);
			button.changed();
		}
	}
	
	/**
	 * Specifies label for the button.
	 * @return the label
	 * @tld.property category="core" desc="Specifies label for the button." required="false"
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label
	 * @param label the label to set
	 */
	public void setLabel(String label) throws ModelException {
		this.label = label;
		//
		// if button is already created, change the label
		if(button != null) {
			button.setTitle(this.label);
			button.changed();
		}
	}

	/**
	 * Specifies tooltip for the button.
	 * @return the tooltip
	 * @tld.property category="core" desc="Specifies tooltip for the button." required="false"
	 */
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * Sets the tooltip
	 * @param tooltip the tooltip to set
	 */
	public void setTooltip(String tooltip) throws ModelException {
		this.tooltip = tooltip;
		//
		// if button is already created, change the tooltip
		if(button != null) {
			button.setTooltip(this.tooltip);
			button.changed();
		}
	}

	/**
     * Helper controller class to add event handlers of interest
     */
    private static class ToolbarButtonController extends Controller {

    	/**
    	 * Construct the controller and add an event handler for handling click events.
    	 * @param context BehaviorContext of the behavior for which this is used
    	 */
		public ToolbarButtonController(final BehaviorContext context,
				final Component component, final BloxModel model) {
			// The handler captures the context, component and model, so a click fires onClickEvent
			// on the parent component. Returning false does not mark the click as handled.
			addEventHandler(new IEventHandler() {
				/* (non-Javadoc)
				 * @see com.alphablox.blox.uimodel.core.event.IEventHandler#handleClickEvent(com.alphablox.blox.uimodel.core.event.ClickEvent)
				 */
				public boolean handleClickEvent(ClickEvent ev) throws Exception {
					BloxBuilderEvent bloxEvent = new BloxBuilderEvent(component, "onClickEvent");
					bloxEvent.setDispatcher(model.getDispatcher());
					context.fireEvent(bloxEvent);
					return false;
				}
			});
		}
	}
}
