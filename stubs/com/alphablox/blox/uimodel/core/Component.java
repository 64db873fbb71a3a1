// Stand-in for the analytics server API: base element of a blox's UI model.
package com.alphablox.blox.uimodel.core;

import com.alphablox.blox.uimodel.BloxModel;

import java.util.ArrayList;
import java.util.List;

public class Component {

	private String name;
	private String title;
	private String tooltip;
	private boolean visible = true;
	private boolean disabled;
	private Style style;
	private String themeClass;
	private boolean tabStop;
	private int width;
	private int height;
	private boolean busyAfterEvent;
	private ClientLink clientLink;
	private Controller controller;
	private int alignment;
	private char accesskey;
	private boolean deleted;

	ComponentContainer parent;
	private BloxModel model;

	public Component() {
	}

	public Component(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setTooltip(String tooltip) { this.tooltip = tooltip; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isDisabled() { return disabled; }
	public void setDisabled(boolean disabled) { this.disabled = disabled; }
	public void setStyle(Style style) { this.style = style; }
	public void setThemeClass(String themeClass) { this.themeClass = themeClass; }
	public void setTabStop(boolean tabStop) { this.tabStop = tabStop; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public void setSetBusyAfterEvent(boolean busy) { this.busyAfterEvent = busy; }
	public ClientLink getClientLink() { return clientLink; }
	public void setClientLink(ClientLink link) { this.clientLink = link; }
	public Controller getController() { return controller; }
	public void setController(Controller controller) { this.controller = controller; }
	public void setAlignment(int alignment) { this.alignment = alignment; }
	public void setAccesskey(char key) { this.accesskey = key; }
	public boolean isDeleted() { return deleted; }

	public ComponentContainer getParent() {
		return parent;
	}

	/**
	 * The model this component is shown in, reached through its parents; null if none.
	 */
	public BloxModel getModel() {
		if (model != null) {
			return model;
		}
		return parent != null ? parent.getModel() : null;
	}

	public void setModel(BloxModel model) {
		this.model = model;
	}

	/**
	 * True when a change can be recorded: the component is in a model (or a shown dialog).
	 */
	protected boolean isRegistered() {
		if (deleted) {
			return false;
		}
		if (model != null) {
			return true;
		}
		return parent != null && parent.isRegistered();
	}

	/**
	 * Marks the model for the next render; a component in no model has no change registry.
	 */
	public void changed() throws ModelException {
		if (!isRegistered()) {
			throw new NoChangeRegistryException("No change registry for component " + name);
		}
		BloxModel m = getModel();
		if (m != null) {
			m.changed();
		}
	}

	public void delete() {
		if (parent != null) {
			parent.remove(this);
		}
		model = null;
		deleted = true;
	}

	/**
	 * All components under this one (depth first) that are instances of the given class.
	 */
	public List searchForAllComponents(Class type) {
		List found = new ArrayList();
		collect(type, found);
		return found;
	}

	void collect(Class type, List found) {
	}

	/**
	 * The user clicks this component (BloxModel.click), before the ClickEvent goes out; a
	 * checkable menu item toggles.
	 */
	public void userClick() {
	}

	/**
	 * The user changes this component's value (BloxModel.edit); widgets that take input override.
	 */
	public void userInput(Object value) {
		throw new IllegalArgumentException(getClass().getName() + " takes no input");
	}

	/**
	 * The user selects items of this component (BloxModel.select); returns the selection the
	 * SelectionChangedEvent carries. Lists override.
	 */
	public Integer[] userSelect(int[] indexes) {
		throw new IllegalArgumentException(getClass().getName() + " has no items to select");
	}

	/** The text shown for this component; subclasses show their value. */
	protected String getText() {
		return title;
	}

	/** Extra HTML attributes, each with a leading space. */
	protected void renderAttributes(StringBuffer sb) {
	}

	protected void renderChildren(StringBuffer sb) {
	}

	/**
	 * One element per component, with its class, name and text, then its children.
	 */
	public void render(StringBuffer sb) {
		String type = getClass().getName();
		type = type.substring(type.lastIndexOf('.') + 1);
		sb.append("<div class=\"").append(type).append('"');
		if (name != null) {
			sb.append(" name=\"").append(escape(name)).append('"');
		}
		if (!visible) {
			sb.append(" hidden");
		}
		if (disabled) {
			sb.append(" disabled");
		}
		if (style != null) {
			sb.append(" style=\"").append(escape(style.toString())).append('"');
		}
		if (tooltip != null) {
			sb.append(" title=\"").append(escape(tooltip)).append('"');
		}
		if (clientLink != null) {
			sb.append(" href=\"").append(escape(clientLink.getURL())).append('"');
		}
		if (width != 0) {
			sb.append(" width=\"").append(width).append('"');
		}
		if (height != 0) {
			sb.append(" height=\"").append(height).append('"');
		}
		if (alignment != 0) {
			sb.append(" align=\"").append(alignment == 3 ? "right" : alignment == 2 ? "center" : "left").append('"');
		}
		if (accesskey != 0) {
			sb.append(" accesskey=\"").append(escape(String.valueOf(accesskey))).append('"');
		}
		renderAttributes(sb);
		sb.append('>');
		String text = getText();
		if (text != null) {
			sb.append(escape(text));
		}
		renderChildren(sb);
		sb.append("</div>");
	}

	public static String escape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else if (c == '&') sb.append("&amp;");
			else if (c == '"') sb.append("&quot;");
			else sb.append(c);
		}
		return sb.toString();
	}
}
