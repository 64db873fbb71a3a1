// Stand-in for the analytics server API: the UI model tree of a blox.
package com.alphablox.blox.uimodel;

import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.Controller;
import com.alphablox.blox.uimodel.core.IModelDispatcher;
import com.alphablox.blox.uimodel.core.Menubar;
import com.alphablox.blox.uimodel.core.RightClickMenu;
import com.alphablox.blox.uimodel.core.event.ClickEvent;
import com.alphablox.blox.uimodel.core.event.ContentsChangedEvent;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.alphablox.blox.uimodel.core.event.RightClickEvent;
import com.alphablox.blox.uimodel.core.event.SelectionChangedEvent;

/**
 * Holds its components by name. User input (click, edit, select, rightClick) changes the
 * component as the browser would and then sends the event: to the controller of the component,
 * then of each parent, then of the model, until a handler returns true.
 */
public class BloxModel {

	private ComponentContainer root = new ComponentContainer();
	private Controller controller = new Controller();
	private IModelDispatcher dispatcher = new IModelDispatcher();
	private Menubar mainMenu;
	private RightClickMenu rightClickMenu;
	private GridBrixModel grid;
	private ChartBrixModel chart;
	private boolean changed;
	private boolean busyAll;
	private boolean visible = true;
	private int width;
	private int height;

	public BloxModel() {
		root.setModel(this);
	}

	public void add(Component c) {
		root.add(c);
	}

	/** The component with the name, searched depth first; null if none. */
	public Component searchForComponent(String name) {
		return root.searchForComponent(name);
	}

	/** Puts c where old is; nothing happens when old is not in the model. */
	public void replace(Component old, Component c) {
		if (old == null || old.getParent() == null || old.getModel() != this) {
			return;
		}
		ComponentContainer parent = old.getParent();
		int index = parent.getPosition(old);
		parent.remove(old);
		parent.insert(index, c);
	}

	public void changed() {
		changed = true;
	}

	public boolean isChanged() {
		return changed;
	}

	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public void setHeight(int height) { this.height = height; }
	public void setBusyAll(boolean busyAll) { this.busyAll = busyAll; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }

	public IModelDispatcher getDispatcher() {
		return dispatcher;
	}

	public Controller getController() {
		return controller;
	}

	public void addEventHandler(IEventHandler handler) {
		controller.addEventHandler(handler);
	}

	public Menubar getMainMenu() {
		return mainMenu;
	}

	public void setMainMenu(Menubar bar) {
		mainMenu = bar;
		bar.setModel(this);
	}

	public RightClickMenu getAttachedRightClickMenu() {
		return rightClickMenu;
	}

	public void setAttachedRightClickMenu(RightClickMenu menu) {
		rightClickMenu = menu;
		menu.getMenu().setModel(this);
	}

	public GridBrixModel getGrid() { return grid; }
	public void setGrid(GridBrixModel grid) { this.grid = grid; }
	public ChartBrixModel getChart() { return chart; }
	public void setChart(ChartBrixModel chart) { this.chart = chart; }

	public void sendClientCommand(String command) {
		dispatcher.sendClientCommand(command);
	}

	/**
	 * Sends the event up from its component to the model's controller; true if a handler
	 * consumed it.
	 */
	public boolean fireEvent(ModelEvent event) throws Exception {
		for (Component c = event.getComponent(); c != null; c = c.getParent()) {
			if (c.getController() != null && c.getController().handleEvent(event)) {
				return true;
			}
		}
		return controller.handleEvent(event);
	}

	public void click(String name) throws Exception {
		click(find(name));
	}

	public void click(Component c) throws Exception {
		checkEnabled(c);
		c.userClick();
		fireEvent(new ClickEvent(c));
	}

	/** The user sets the component's value (text, Boolean, Number or Date) and leaves it. */
	public void edit(String name, Object value) throws Exception {
		edit(find(name), value);
	}

	public void edit(Component c, Object value) throws Exception {
		checkEnabled(c);
		c.userInput(value);
		fireEvent(new ContentsChangedEvent(c));
	}

	/** The user selects the items at the indexes of a list, drop-down or select box. */
	public void select(String name, int[] indexes) throws Exception {
		select(find(name), indexes);
	}

	public void select(Component c, int[] indexes) throws Exception {
		checkEnabled(c);
		fireEvent(new SelectionChangedEvent(c, c.userSelect(indexes)));
	}

	public void rightClick(String name) throws Exception {
		rightClick(find(name));
	}

	public void rightClick(Component c) throws Exception {
		fireEvent(new RightClickEvent(c));
	}

	private Component find(String name) {
		Component c = searchForComponent(name);
		if (c == null && mainMenu != null) {
			c = mainMenu.searchForComponent(name);
		}
		if (c == null) {
			throw new IllegalArgumentException("No component " + name + " in the model");
		}
		return c;
	}

	private static void checkEnabled(Component c) {
		if (!c.isVisible() || c.isDisabled()) {
			throw new IllegalStateException("Component " + c.getName() + " is hidden or disabled");
		}
	}

	/** Writes the menu bar and the components, and clears the changed mark. */
	public void render(StringBuffer sb) {
		if (mainMenu != null) {
			mainMenu.render(sb);
		}
		for (int i = 0; i < root.size(); i++) {
			root.get(i).render(sb);
		}
		changed = false;
	}
}
