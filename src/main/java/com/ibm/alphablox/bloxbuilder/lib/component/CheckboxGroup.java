/*
 * Shows one checkbox per visible label inside a group box and keeps the group's selected indexes,
 * read through getSelectedIndexes, in step with which boxes are checked. populateGroupBox builds
 * the boxes, and updateSelections checks them to match the stored selection. The click handler
 * toggles a box and rebuilds the selection from the checked states. All three share the checkboxes
 * array, which stays null until populateGroupBox runs with at least one label.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.CheckBox;
import com.alphablox.blox.uimodel.core.GroupBox;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.NoChangeRegistryException;
import com.alphablox.blox.uimodel.core.event.ClickEvent;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.ibm.alphablox.bloxbuilder.core.util.PrettyPrint;

/**
 * Creates a checkbox group
 */

public class CheckboxGroup extends GroupedComponent {

	private CheckBox[] checkboxes;

	/**
	 * Deletes each box before the superclass cleanup runs.
	 */
	protected void destroyComponent() throws Exception{
		if (checkboxes!=null) {
			for (int i=0; i<checkboxes.length; i++) {
				checkboxes[i].delete();
			}
		}
		checkboxes = null;
		super.destroyComponent();
	}

	protected void populateGroupBox(GroupBox box) throws ModelException {
		
		String[] labels = getVisibleLabels();
		Object[] values = getVisibleValues();
		
		// With no labels, the array keeps its previous value and no boxes are added.
		if (labels==null || labels.length==0) {
			return;
		}
		
		checkboxes = new CheckBox[labels.length];
		for (int i = 0; i < labels.length; i++) {
			CheckBox checkbox = new CheckBox("Checkbox", labels[i]);
			checkbox.setHeight(getComponentHeight());
			checkbox.setWidth(getComponentWidth());
			// values is read at the same index as labels, so it must have at least as many
			// entries; a null value leaves the box without a tooltip.
			if (values[i]!=null) {
				checkbox.setTooltip(PrettyPrint.print(values[i]));
			}
			checkboxes[i] = checkbox;
			box.add(checkbox);
		}
		
	}

	protected void updateSelections() throws Exception {

		if (checkboxes==null) {
			return;
		}
		
		int[] selectedIndexes = getSelectedIndexes();
		// A cleared selection checks no box; only a set one fires events.
		int selectedCount = (selectedIndexes != null) ? selectedIndexes.length : 0;
		
		// Every box is first unchecked and then checked if its index is listed, so duplicate
		// indexes have no extra effect and indexes outside the range check nothing.
		for (int i = 0; i < checkboxes.length; i++) {
			checkboxes[i].setChecked(false);
			for (int j = 0; j < selectedCount; j++) {
				if (selectedIndexes[j] == i) {
					checkboxes[i].setChecked(true);
					break;
				}
			}
			// A NoChangeRegistryException from changed() is dropped so the loop still reaches the
			// remaining boxes.
			try {
				checkboxes[i].changed();
			} catch (NoChangeRegistryException nc) {
				// Ignore
			}
		}
	
		if (selectedIndexes!=null) {
			fireListEvents(false);
		}
	}

	/*
	 * Registers the click handler for the checkboxes on the model
	 */
	protected void setupEventHandler(BloxModel model) {
		model.addEventHandler(new CheckboxGroupEventHandler());
	}

	/**
	 * Handles a click by flipping the clicked box and recomputing the selected indexes from every
	 * box's state.
	 */
	protected class CheckboxGroupEventHandler implements IEventHandler {

		public boolean handleClickEvent(ClickEvent event) throws Exception {
			int[] newIndexes;
			
			CheckBox checkbox = (CheckBox)event.getComponent();
			boolean prevValue = checkbox.isChecked();
			checkbox.setChecked(!prevValue);

			int[] oldIndexes = getSelectedIndexes();
			
			// The new array size comes from the old selection count: one more when the box was
			// just checked, one less when it was unchecked. The loop below writes one slot per
			// checked box, so the size relies on the stored selection matching the boxes. Example:
			// old selection [0, 2], box 2 clicked off, size 1, result [0].
			if (oldIndexes==null || oldIndexes.length==0) {
				newIndexes = new int[1];
			} else {
				if (prevValue) { // unselecting the value
					newIndexes = new int[oldIndexes.length-1];
				} else { // selecting new value
					newIndexes = new int[oldIndexes.length+1];
				}
			}

			// Unchecking the last selected box gives an empty array; the selection is cleared with
			// null here, and the empty array is still passed on below.
			if (newIndexes.length==0) {
				setSelectedIndexes(null);
			}
			
			int newIndex = 0;
			
			for (int i=0; i<checkboxes.length; i++) {
				if (checkboxes[i].isChecked()) {
					newIndexes[newIndex++] = i;
				}
			}
			
			setSelectedIndexes(newIndexes);
			return false;
		}
	}

}
