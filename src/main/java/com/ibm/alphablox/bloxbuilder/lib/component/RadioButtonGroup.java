package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.GroupBox;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.NoChangeRegistryException;
import com.alphablox.blox.uimodel.core.RadioButton;
import com.alphablox.blox.uimodel.core.event.ClickEvent;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.ibm.alphablox.bloxbuilder.core.util.PrettyPrint;

/**
 * Radio button group.  Only one item can be selected.
 */
public class RadioButtonGroup extends GroupedComponent {

	// Private attributes
	private RadioButton[] buttons;
	

	protected void destroyComponent() throws Exception {
		// Delete all components
		if (buttons != null) {
			for (int i=0; i<buttons.length; i++) {
				buttons[i].delete();
			}
		}
		buttons = null;
		super.destroyComponent();
	}
	
	protected void populateGroupBox(GroupBox box) throws ModelException {
		// Add the components to the panel
		String[] visibleLabels = getVisibleLabels();
		Object[] visibleValues = getVisibleValues();
		// With no labels, buttons stays null, and updateSelections and the click handler then do
		// nothing.
		if (visibleLabels == null || visibleLabels.length == 0) {
			return;
		}
			
		buttons = new RadioButton[visibleLabels.length];
		for (int i=0; i<visibleLabels.length; i++) {
			// Every button shares the group name, so the browser treats them as one exclusive set.
			RadioButton button = new RadioButton("Radio", visibleLabels[i], getGroupName());
			button.setHeight(getComponentHeight());
			button.setWidth(getComponentWidth());
			// visibleValues is indexed by label position, so it must be at least as long as
			// visibleLabels.
			if (visibleValues[i] != null) button.setTooltip(PrettyPrint.print(visibleValues[i]));
			buttons[i] = button;
			box.add(button);
		}
	
	}

	protected void updateSelections() throws Exception {
		// Don't do anything if there are no buttons
		if (buttons == null) {
			return;
		}
		
		// Update the selections
		int selection = getSelectedIndex();
		// A selection index at or past the button count would throw here; the index is not range
		// checked.
		if (selection >= 0 && !buttons[selection].isChecked()) {
			// Some button changed to be the checked item
			buttons[selection].setChecked(true);
		}
		// All other buttons are unchecked, so at most one stays checked even when the selected
		// indexes held several.
		for (int i=0; i<buttons.length; i++) {
			if (i != selection) {
				buttons[i].setChecked(false);
			}
			try {
				// Repaint if possible; an unchanged or unbacked component may throw NoChangeRegistryException
				buttons[i].changed();
			} catch (NoChangeRegistryException e) {
				// That's OK.
			}
		}
		// Events are fired only when something is selected; clearing the selection stays silent.
		if (selection >= 0) {
			fireListEvents(true);
		}
	}
	
	
	/**
	 * Get the one selected index
	 */
	public int getSelectedIndex() {
		int[] indexes = getSelectedIndexes();
		if (indexes == null || indexes.length == 0) {
			return -1;
		}
		// Only the first of several selected indexes counts; -1 means no selection.
		return indexes[0];
	}
	
	/**
	 * Set the selected index
	 */
	public void setSelectedIndex(int index) throws Exception {
		// Just set array to sole entry
		setSelectedIndexes(new int[] {index});
	}
	
	/**
	 * Get the one selected label
	 */
	public String getSelectedLabel() {
		String[] labels = getSelectedLabels();
		if (labels == null || labels.length == 0) {
			return null;
		}
		return labels[0];
	}
	
	/**
	 * Set the selected label to the one label
	 */
	public void setSelectedLabel(String label) throws Exception {
		// Just set array to sole entry
		setSelectedLabels(new String[] {label});
	}
	
	/**
	 * Get the one selected value
	 */
	public Object getSelectedValue() {
		Object[] objects = getSelectedValues();
		if (objects == null || objects.length == 0) {
			return null;
		}
		return objects[0];
	}
	
	/**
	 * Set the selected value.
	 */
	public void setSelectedValue(Object value) throws Exception {
		// Just set array to sole entry
		setSelectedValues(new Object[] {value});
	}
	
	
	protected void setupEventHandler(BloxModel model) {
		// Register event handler to be notified of off-screen changes
		model.addEventHandler(new RadioGroupEventHandler());
	}
	
	/**
	 * Class to act on events that flow in from the browser
	 */
	protected class RadioGroupEventHandler implements IEventHandler {
			
		public boolean handleClickEvent(ClickEvent event) throws Exception {
			// Figure out if the event came from one of the buttons and handle accordingly
			Component source = event.getComponent();
			if (buttons == null) {
				return false;
			}

			// Select the button that was clicked, if any
			for (int i=0; i<buttons.length; i++) {
				if (source == buttons[i]) {
					// Clicks on components outside this group fall through and leave the selection
					// unchanged.
					setSelectedIndex(i);
					break;
				}
			}
			
			return false;
		}
	}
	
}
