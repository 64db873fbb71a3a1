// Stand-in for the analytics server API: UI model component holding named children.
package com.alphablox.blox.uimodel.core;

import java.util.ArrayList;
import java.util.List;

public class ComponentContainer extends Component {

	private List children = new ArrayList();
	private Object layout;

	public ComponentContainer() {
	}

	public ComponentContainer(String name) {
		super(name);
	}

	public void setLayout(Object layout) {
		this.layout = layout;
	}

	public Object getLayout() {
		return layout;
	}

	public void add(Component c) {
		insert(children.size(), c);
	}

	/**
	 * A component already held somewhere is moved; an index past the end appends.
	 */
	public void insert(int index, Component c) {
		if (c.parent != null) {
			c.parent.remove(c);
		}
		children.add(Math.min(index, children.size()), c);
		c.parent = this;
	}

	public int getPosition(Component c) {
		return children.indexOf(c);
	}

	public int size() {
		return children.size();
	}

	public Component get(int index) {
		return (Component) children.get(index);
	}

	public void remove(int index) {
		Component c = (Component) children.remove(index);
		c.parent = null;
	}

	public void remove(Component c) {
		if (children.remove(c)) {
			c.parent = null;
		}
	}

	public void remove(String name) {
		Component c = searchForComponent(name);
		if (c != null && c.parent != null) {
			c.parent.remove(c);
		}
	}

	public void clear() {
		while (children.size() > 0) {
			remove(children.size() - 1);
		}
	}

	/**
	 * The first component below this one with the name, depth first; null if none.
	 */
	public Component searchForComponent(String name) {
		for (int i = 0; i < children.size(); i++) {
			Component c = (Component) children.get(i);
			if (name.equals(c.getName())) {
				return c;
			}
			if (c instanceof ComponentContainer) {
				Component found = ((ComponentContainer) c).searchForComponent(name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	void collect(Class type, List found) {
		for (int i = 0; i < children.size(); i++) {
			Component c = (Component) children.get(i);
			if (type.isInstance(c)) {
				found.add(c);
			}
			c.collect(type, found);
		}
	}

	protected void renderChildren(StringBuffer sb) {
		for (int i = 0; i < children.size(); i++) {
			((Component) children.get(i)).render(sb);
		}
	}
}
