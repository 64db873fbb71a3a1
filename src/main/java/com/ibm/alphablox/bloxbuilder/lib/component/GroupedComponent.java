/*
 * Base for item lists laid out inside a titled GroupBox, with per-item sizes and a column count.
 * loadComponent builds the box, chooses its layout, lets the subclass add items through
 * populateGroupBox and then applies selections; updateList repeats the fill on the same box. Item
 * sizes are held as int values but read and written as strings through CoercionUtility.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.GridLayout;
import com.alphablox.blox.uimodel.core.GroupBox;
import com.alphablox.blox.uimodel.core.HorizontalLayout;
import com.alphablox.blox.uimodel.core.ModelException;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * Abstract superclass for lists grouped in a GroupBox -- radio button groups and check box lists.
 */
public abstract class GroupedComponent extends ListComponent {
	
	private static final int ITEM_HEIGHT_DEFAULT = 22;
	private static final int ITEM_WIDTH_DEFAULT = 125;
	private static final int LAYOUT_COLS_DEFAULT = 1;
	
	private String groupLabel;
	private int itemHeight = ITEM_HEIGHT_DEFAULT;
	private int itemWidth = ITEM_WIDTH_DEFAULT;
	private int layoutCols = LAYOUT_COLS_DEFAULT;
	
	private GroupBox groupBox;
	
	protected void destroyComponent() throws Exception {
		if (groupBox != null) {
			groupBox.delete();
		}
		groupBox = null;
	}
	
	protected void resetAttributes() {
		groupLabel = null;
		itemHeight = ITEM_HEIGHT_DEFAULT;
		itemWidth = ITEM_WIDTH_DEFAULT;
		layoutCols = LAYOUT_COLS_DEFAULT;
	}
	
	public String getGroupLabel() {
		return groupLabel;
	}
	
	public void setGroupLabel(String groupLabel) throws ModelException {
		this.groupLabel = groupLabel;
		if (groupBox != null) {
			groupBox.setTitle(this.groupLabel);
			groupBox.changed();
		}
	}
	
	public String getItemHeight() {
		// The public getter turns the stored int back into the string form; getComponentHeight
		// gives subclasses the raw int.
		return CoercionUtility.coerceComponentSizeValue(itemHeight);
	}
	
	protected int getComponentHeight() {
		return itemHeight;
	}
	
	public void setItemHeight(String size) throws ModelException {
		// Only marks an existing box changed; the parsed size is held for getComponentHeight.
		itemHeight = CoercionUtility.parseComponentSize(size);
		if (groupBox != null) {
			groupBox.changed();
		}
	}
	
	public String getItemWidth() {
		return CoercionUtility.coerceComponentSizeValue(itemWidth);
	}
	
	protected int getComponentWidth() {
		return itemWidth;
	}
	
	public void setItemWidth(String size) throws ModelException {
		// Same as setItemHeight, for the width held for getComponentWidth.
		itemWidth = CoercionUtility.parseComponentSize(size);
		if (groupBox != null) {
			groupBox.changed();
		}
	}
	
	public int getColumnsInLayout() {
		return layoutCols;
	}
	
	public void setColumnsInLayout(int cols) {
		// Zero is allowed and selects a single row in loadComponent; the count is read only when
		// the box is built, so an existing box keeps its layout.
		if (cols < 0) {
			throw new IllegalArgumentException();
		}
		layoutCols = cols;
	}
	
	protected Component loadComponent() throws Exception {
		groupBox = new GroupBox("Group", groupLabel);
		// Zero columns lays the items out in a single row
		if (layoutCols == 0) {
			groupBox.setLayout(new HorizontalLayout());
		} else {
			groupBox.setLayout(new GridLayout(layoutCols));
		}
		populateGroupBox(groupBox);
		// Selections are applied after population, since they refer to items by index.
		updateSelections();
		return groupBox;
	}
	
	protected void updateList() throws Exception {
		if (groupBox == null) {
			return;
		}
		// The box is emptied and refilled so removed items do not linger; old selections are
		// cleared, as in SelectComponent, because their indexes point into the old items.
		groupBox.clear();
		setSelectedIndexes(null);
		populateGroupBox(groupBox);
		updateSelections();
		groupBox.changed();
	}
	
	protected abstract void populateGroupBox(GroupBox groupBox) throws ModelException;
	
	protected String getGroupName() {
		// Uses the same ID encoding as HTMLComponent.getBloxName, so the group name matches the
		// blox name.
		return getContext().encodeName(getContext().getID());
	}	

}
