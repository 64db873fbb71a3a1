/*
 * Base for components that show one UI model component inside their own ContainerBlox. Attributes
 * are stored in fields and, once the model component exists, also pushed to it and marked changed.
 * render calls loadBlox, which creates the container blox from the context, gets the component
 * from loadComponent, applies every stored attribute, registers an event handler and marks the
 * model changed. Model events pass through the inner EventHandler, which forwards only the types
 * the context lists and builds a BloxBuilderEvent whose properties the subclass fills.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.BloxRequest;
import com.alphablox.blox.ContainerBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.IModelDispatcher;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.Style;
import com.alphablox.blox.uimodel.core.event.ClickEvent;
import com.alphablox.blox.uimodel.core.event.ContentsChangedEvent;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.alphablox.blox.uimodel.core.event.SelectionChangedEvent;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;

import java.io.Writer;

/**
 * Abstract superclass for HTML components.
 */
public abstract class HTMLComponent extends AbstractComponent {

	private static final boolean BUSY_ON_EVENT_DEFAULT = false;
	private static final boolean VISIBLE_DEFAULT = true;

	/**
	 * Set by initialize and cleared last in destroy; createBlox does nothing while it is null.
	 */
	private ComponentContext context;
	private ContainerBlox containerBlox;
	
	private Component component; // Blox Model component
	
	private String style;
	private String themeClass;
	private boolean tabStop;
	private boolean visible = VISIBLE_DEFAULT;
	private String width;
	private String height;
	private String tooltip;
	private boolean busyOnEventEnabled = BUSY_ON_EVENT_DEFAULT;
		
	public void initialize(ComponentContext context) throws Exception {
		this.context = context;
	}
		
	public void destroy() throws Exception {
		if (containerBlox != null) {
			// Teardown order: the blox and references go first, then attributes are reset, then
			// the subclass drops its component; context is cleared last so those steps can still
			// call getContext.
			containerBlox.deleteBlox();
		}
		containerBlox = null;
		component = null;
		
		// Cleared so that the event list is read again from the next context.
		supportedEvents = null;
		eventHandler = null;
		
		resetAttributes();
		
		destroyComponent();
		
		context = null;
	}
	
	protected void resetAttributes() {
		style = null;
		themeClass = null;
		tabStop = false;
		visible = VISIBLE_DEFAULT;
		width = null;
		height = null;
		tooltip = null;
		busyOnEventEnabled = BUSY_ON_EVENT_DEFAULT;
	}
	
	protected abstract void destroyComponent() throws Exception;
	
	public String getStyle() {
		return style;
	}
	
	public void setStyle(String style) throws ModelException {
		this.style = style;
		if (component != null) {
			// The inline style is generated again from the string on each change.
			Style inlineStyle = Style.generateStyle(this.style);
			component.setStyle(inlineStyle);
			component.changed();
		}
	}
	
	public String getThemeClass() {
		return themeClass;
	}
	
	public void setThemeClass(String themeClass) throws ModelException {
		this.themeClass = themeClass;
		if (component != null) {
			component.setThemeClass(this.themeClass);
			component.changed();
		}
	}
	
	public boolean isTabStop() {
		return tabStop;
	}
	
	public void setTabStop(boolean tabStop) throws ModelException {
		this.tabStop = tabStop;
		if (component != null) {
			component.setTabStop(this.tabStop);
			component.changed();
		}
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) throws ModelException {
		this.visible = visible;
		if (component != null) {
			component.setVisible(this.visible);
			// Showing a component that has a parent marks the parent changed; hiding it, or one
			// with no parent, marks only the component.
			if (this.visible && component.getParent() != null) {
				component.getParent().changed();
			} else {
				component.changed();
			}
		}
	}
	
	public String getHeight() {
		return height;
	}
	
	public void setHeight(String height) throws ModelException {
		this.height = height;
		if (component != null) {
			component.setHeight(CoercionUtility.parseComponentSize(this.height));
			component.changed();
		}
	}
	
	public String getWidth() {
		return width;
	}
	
	public void setWidth(String width) throws ModelException {
		this.width = width;
		if (component != null) {
			component.setWidth(CoercionUtility.parseComponentSize(this.width));
			component.changed();
		}
	}
	
	public String getTooltip() {
		return tooltip;
	}
	
	public void setTooltip(String tooltip) throws ModelException {
		this.tooltip = tooltip;
		if (component != null) {
			component.setTooltip(tooltip);
			component.changed();
		}
	}
	
	public boolean isBusyOnEventEnabled() {
		return busyOnEventEnabled;
	}
	
	public void setBusyOnEventEnabled(boolean busy) throws ModelException {
		this.busyOnEventEnabled = busy;
		if (component != null) {
			component.setSetBusyAfterEvent(this.busyOnEventEnabled);
			component.changed();
		}
	}
	
	public void render(BloxRequest request, Writer writer, String reason) throws Exception {
		// loadBlox builds only what is missing, so later renders reuse the blox and component.
		loadBlox();
		containerBlox.render(request, writer, reason);
	}
				
	protected abstract Component loadComponent() throws Exception;
						
	protected void loadBlox() throws Exception {
		if (containerBlox == null) {
			// Created lazily from the context, as in getContainerBlox and getDispatcher.
			createBlox();
		}
		if (component == null) {
			// Loaded once: after a non-null result the component is kept, while a subclass that
			// returns null is asked again on every loadBlox.
			component = loadComponent();
			BloxModel bloxModel = containerBlox.getBloxModel();
			if (component != null) {
				bloxModel.add(component);
			
				Style inlineStyle = Style.generateStyle(this.style);
				component.setStyle(inlineStyle);
				if (themeClass != null) {
					component.setThemeClass(themeClass);
				}
				component.setTabStop(tabStop);
				component.setVisible(visible);
				// A proportional size (-100) on the component is propagated to the model
				if (width != null) {
					// Sizes are applied only when set, leaving the model component's own size
					// otherwise.
					component.setWidth(CoercionUtility.parseComponentSize(width));
					if (component.getWidth() == -100) {
						bloxModel.setWidth(-100);
					}
				}
				if (height != null) {
					component.setHeight(CoercionUtility.parseComponentSize(height));
					if (component.getHeight() == -100) {
						bloxModel.setHeight(-100);
					}
				}
				component.setTooltip(tooltip);
				component.setSetBusyAfterEvent(busyOnEventEnabled);
				
				bloxModel.setBusyAll(true);
			}

			// Runs whenever the component was null on entry, including for subclasses with no
			// component.
			setupEventHandler(bloxModel);
			
			bloxModel.changed();
		}
	}
	
	private void createBlox() throws ServerBloxException {
		if (context != null) {
			containerBlox = new ContainerBlox();
			containerBlox.init(context.getBloxContext(), getBloxName());
		}
	}
	
	protected String getBloxName() {
		return context.encodeName(context.getID());
	}
	
	protected char getAccessKeyChar(String accessKey) {
		// Returns the first character, so "Alt" gives 'A'; null or empty gives the char 0.
		if (accessKey != null && accessKey.length() > 0) {
			return accessKey.charAt(0);
		} else {
			return 0;
		}
	}
			
	protected ComponentContext getContext() {
		return context;
	}
	
	protected ContainerBlox getContainerBlox() throws ServerBloxException {
		if (containerBlox == null) {
			createBlox();
		}
		return containerBlox;
	}
	
	protected IModelDispatcher getDispatcher() throws Exception {
		// Returns null when there is no context to build the blox from.
		if (containerBlox == null) {
			createBlox();
		}
		if (containerBlox != null) { 
			return containerBlox.getBloxModel().getDispatcher();
		}
		return null;
	}
	
	private EventHandler eventHandler;
	private String[] supportedEvents;
	
	protected EventHandler getEventHandler() {
		return eventHandler;
	}
	
	protected void setupEventHandler(BloxModel model) {
		eventHandler = new EventHandler(this);
		model.getController().addEventHandler(eventHandler);
	}
	
	protected BloxBuilderEvent createBloxBuilderEvent(String type) throws Exception {
		// Builds the event the same way as EventHandler.fireEvent, with the model's dispatcher
		// attached.
		BloxBuilderEvent event = new BloxBuilderEvent(this, type);
		event.setDispatcher(containerBlox.getBloxModel().getDispatcher());
		return event;
	}
	
	protected abstract void loadEventProperties(ModelEvent modelEvent, BloxBuilderEvent bloxBuilderEvent) throws Exception;
	
	private boolean handlesEvent(String eventType) {
		// The list is read from the context once and cached; a null list means no event type is
		// forwarded.
		if (supportedEvents == null) {
			supportedEvents = context.getEventTypes();
		}
		if (supportedEvents == null) {
			return false;
		}
		for (int i = 0; i < supportedEvents.length; i++) {
			// Exact, case-sensitive match against each listed type.
			if (supportedEvents[i].equals(eventType)) {
				return true;
			}
		}
		return false;
	}

	protected class EventHandler implements IEventHandler {
		
		private HTMLComponent source;
		
		public EventHandler(HTMLComponent source) {
			this.source = source;
		}
		
		public boolean handleClickEvent(ClickEvent event) throws Exception {
			// Each handler returns false whether it forwards the event or skips it.
			if (!handlesEvent("onClickEvent")) {
				return false;
			}
			fireEvent(event, "onClickEvent");
			return false;
		}
		
		public boolean handleContentsChangedEvent(ContentsChangedEvent event) throws Exception {
			if (!handlesEvent("valueChangedEvent")) {
				return false;
			}
			fireEvent(event, "valueChangedEvent");
			return false;
		}
		
		public boolean handleSelectionChangedEvent(SelectionChangedEvent event) throws Exception {
			if (!handlesEvent("selectionChangedEvent")) {
				return false;
			}
			fireEvent(event, "selectionChangedEvent");
			return false;
		}
		
		public void fireEvent(ModelEvent modelEvent, String type) throws Exception {
			// Dispatcher and subclass properties are set before the context fires the event, so
			// listeners get a complete event.
			BloxBuilderEvent bloxEvent = new BloxBuilderEvent(source, type);
			bloxEvent.setDispatcher(containerBlox.getBloxModel().getDispatcher());
			loadEventProperties(modelEvent, bloxEvent);
			context.fireEvent(bloxEvent);
		}
		
	}

}
