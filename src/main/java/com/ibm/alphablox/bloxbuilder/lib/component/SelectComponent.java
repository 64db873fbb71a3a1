/*
 * Wraps a form select box as a ListComponent and keeps the box's selections in step with the
 * component's selected indexes. loadComponent creates the box with the configured size and
 * multi-select flag, then fills it from the visible labels and values. updateList clears and
 * refills the box, updateSelections pushes the stored indexes to it, and SelectEventHandler copies
 * a user's choice back. Size and multi-select take effect only when the box is created.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.NoChangeRegistryException;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.event.SelectionChangedEvent;

public class SelectComponent extends ListComponent {

	private static final int SIZE_DEFAULT = 1;
	private static final boolean MULTI_SELECT_DEFAULT = false;

	private boolean multiSelect = MULTI_SELECT_DEFAULT;
	private int size = SIZE_DEFAULT;

	private com.alphablox.blox.form.SelectComponent selectBox;

	/**
	 * Resets this class's attributes first, then lets ListComponent reset its own.
	 */
	protected void resetAttributes(){
		multiSelect = MULTI_SELECT_DEFAULT;
		size = SIZE_DEFAULT;
		super.resetAttributes();
	}
	
	protected void destroyComponent(){

		if (selectBox != null)
			selectBox.delete();
		selectBox = null;
	}

	protected Component loadComponent() throws Exception{

		selectBox = new com.alphablox.blox.form.SelectComponent();
		selectBox.setName("Select"); 
		selectBox.setSize(size); 
		selectBox.setMultipleSelect(multiSelect);
		createSelectBox();
		return selectBox;
	}

	private void createSelectBox() throws Exception{
		
		String [] visibleLabels = getVisibleLabels();
		Object [] visibleValues = getVisibleValues();

		// With null labels the box stays empty, and neither the selection sync nor changed() runs;
		// otherwise each label is paired with the value at the same index.
		if (visibleLabels == null)
			return;
		
		for(int i = 0; i < visibleLabels.length ; i++ ){
			selectBox.addItem( visibleLabels[i], visibleValues[i] );
		}

		int [] selectedIndexes = getSelectedIndexes();

		// if selected indexes are already set (e.g. from the component's attributes),
		// make sure that the select box gets these selections
		if (selectedIndexes != null && selectedIndexes.length > 0){
			// This path also calls changed() and fires list events through updateSelections.
			updateSelections();
		}
		else{
			// otherwise take over the select box's current (default) selections
			selectedIndexes  = selectBox.getSelectedIndexes();
			if (selectedIndexes != null && selectedIndexes.length > 0){
				setSelectedIndexes(selectedIndexes);				
			}
		}

		// A NoChangeRegistryException from changed() is ignored, so filling the box still
		// completes.
		try{ 
			selectBox.changed();
		}catch(NoChangeRegistryException nx){}
	}	

	protected void updateList() throws Exception{

		if (selectBox == null)
			return;

		selectBox.clearItems();
		// Clearing the stored indexes sends createSelectBox down the default-selection branch, so
		// an old selection such as [3] is not applied to a refilled two-item list.
		setSelectedIndexes(null);
		createSelectBox();
	}

	protected void updateSelections() throws Exception{

		if (selectBox == null)
			return;
		
		int [] indexes =getSelectedIndexes();
		// Only null skips the push; an empty array is still applied to the box.
		if (indexes == null)
			return;
		
		selectBox.setSelectedIndexes(indexes);
		try{ 
			selectBox.changed();
			// List events fire only if changed() does not throw.
			fireListEvents(false);
		}catch(NoChangeRegistryException nx){}
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	protected void setupEventHandler(BloxModel bloxModel){
		
		bloxModel.addEventHandler(new SelectEventHandler());
	}

	protected class SelectEventHandler implements IEventHandler {

		public boolean handleSelectionChangedEvent(SelectionChangedEvent ev) throws Exception {

			Integer [] selectedIndexes = ev.getSelection();
			if (selectedIndexes == null)
				return false;

			// The event's Integer[] is unboxed, so [0, 2] becomes {0, 2}, which is set on the box
			// and stored. A null selection is ignored.
			int [] indexes = new int[selectedIndexes.length];
			for(int i = 0; i < selectedIndexes.length; i++){
				indexes[i] = selectedIndexes[i].intValue();
			}
			selectBox.setSelectedIndexes(indexes);
			setSelectedIndexes( indexes );
			return false;

		}
	}
}
