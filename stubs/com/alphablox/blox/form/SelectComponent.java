// Stand-in for the analytics server API: HTML select box (drop-down or list box) of a UI model.
package com.alphablox.blox.form;

import com.alphablox.blox.uimodel.core.Component;

import java.util.ArrayList;
import java.util.List;

public class SelectComponent extends Component {

	private int size = 1;
	private boolean multipleSelect;
	private List labels = new ArrayList();
	private List values = new ArrayList();
	private int[] selectedIndexes;

	public SelectComponent() {
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setMultipleSelect(boolean multiple) {
		this.multipleSelect = multiple;
	}

	public void addItem(String label, Object value) {
		labels.add(label);
		values.add(value);
	}

	public void clearItems() {
		labels.clear();
		values.clear();
		selectedIndexes = null;
	}

	/**
	 * With nothing selected, a one-row single-select box (a drop-down) shows its first item as
	 * selected, as a browser does; otherwise null.
	 */
	public int[] getSelectedIndexes() {
		if (selectedIndexes == null && !multipleSelect && size <= 1 && labels.size() > 0) {
			return new int[] { 0 };
		}
		return selectedIndexes;
	}

	public void setSelectedIndexes(int[] indexes) {
		selectedIndexes = indexes;
	}

	/** A single-select box keeps only the first index. */
	public Integer[] userSelect(int[] indexes) {
		if (!multipleSelect && indexes.length > 1) {
			indexes = new int[] { indexes[0] };
		}
		for (int i = 0; i < indexes.length; i++) {
			if (indexes[i] < 0 || indexes[i] >= labels.size()) {
				throw new IndexOutOfBoundsException("No item " + indexes[i] + " in " + getName());
			}
		}
		selectedIndexes = indexes;
		Integer[] selection = new Integer[indexes.length];
		for (int i = 0; i < indexes.length; i++) {
			selection[i] = new Integer(indexes[i]);
		}
		return selection;
	}

	protected void renderAttributes(StringBuffer sb) {
		sb.append(" size=\"").append(size).append('"');
		if (multipleSelect) {
			sb.append(" multiple");
		}
	}

	protected void renderChildren(StringBuffer sb) {
		int[] selected = getSelectedIndexes();
		for (int i = 0; i < labels.size(); i++) {
			sb.append("<option value=\"").append(escape(String.valueOf(values.get(i)))).append('"');
			for (int j = 0; selected != null && j < selected.length; j++) {
				if (selected[j] == i) {
					sb.append(" selected");
				}
			}
			sb.append('>').append(escape(String.valueOf(labels.get(i)))).append("</option>");
		}
	}
}
