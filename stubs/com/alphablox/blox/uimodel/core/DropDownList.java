// Stand-in for the analytics server API: drop-down list of a UI model (display texts with user objects).
package com.alphablox.blox.uimodel.core;

import java.util.ArrayList;
import java.util.List;

public class DropDownList extends Component {

	private List texts = new ArrayList();
	private List userObjects = new ArrayList();
	private boolean sorted;
	private int selected = -1;

	public DropDownList(String name) {
		super(name);
	}

	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}

	/** A sorted list puts the text in order of display text; the selection follows its item. */
	public void add(String text, Object userObject) {
		int index = texts.size();
		if (sorted) {
			index = 0;
			while (index < texts.size() && ((String) texts.get(index)).compareTo(text) <= 0) {
				index++;
			}
		}
		texts.add(index, text);
		userObjects.add(index, userObject);
		if (selected >= index) {
			selected++;
		}
	}

	public int size() {
		return texts.size();
	}

	public Object get(int index) {
		return texts.get(index);
	}

	public Object getUserObject(int index) {
		return userObjects.get(index);
	}

	public void remove(int index) {
		texts.remove(index);
		userObjects.remove(index);
		if (selected == index) {
			selected = -1;
		} else if (selected > index) {
			selected--;
		}
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int index) {
		selected = index;
	}

	public Integer[] userSelect(int[] indexes) {
		selected = indexes[0];
		return new Integer[] { new Integer(selected) };
	}

	protected void renderChildren(StringBuffer sb) {
		for (int i = 0; i < texts.size(); i++) {
			sb.append("<option value=\"").append(escape(String.valueOf(userObjects.get(i)))).append('"');
			if (i == selected) {
				sb.append(" selected");
			}
			sb.append('>').append(escape((String) texts.get(i))).append("</option>");
		}
	}
}
