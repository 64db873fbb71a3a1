package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.HorizontalLayout;
import com.alphablox.blox.uimodel.core.IModelDispatcher;
import com.alphablox.blox.uimodel.core.Image;
import com.alphablox.blox.uimodel.core.ModelException;
import com.alphablox.blox.uimodel.core.NoChangeRegistryException;
import com.alphablox.blox.uimodel.core.Spacer;
import com.alphablox.blox.uimodel.core.Static;
import com.alphablox.blox.uimodel.core.Style;
import com.alphablox.blox.uimodel.core.event.ClickEvent;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.dialog.memberfilter.MemberFilterCallback;
import com.alphablox.blox.uimodel.dialog.memberfilter.MemberFilterDialog;
import com.alphablox.blox.uimodel.memberfilter.MemberExpression;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.resource.BloxBuilderMessages;
import com.ibm.alphablox.bloxbuilder.core.util.PrettyPrint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Allow user to select either dimension/member names or dimension/member objects.
 * If both strings and objects are set, the object will take precedence.
 * If no DataBlox is set, no dimension/member information will be used for the dialog.
 */
public class MemberSelectorDialog extends DialogComponent {
	
	/**
	 * Multi-select is on unless a caller turns it off; resetAttributes restores this value.
	 */
	private static final boolean MULTISELECT_DEFAULT = true;
	private static final int STATIC_WIDTH = -96;
	private static final int STATIC_HEIGHT = -100;
	private static final int SPACER_WIDTH = -2;
	private static final int ICON_WIDTH = -2;
	
	private DataBlox dataBlox;
	private Dimension selectedDimension;
	private Member[] selectedMembers;
	private String selectedDimensionName;
	private String[] selectedMemberNames;
	private boolean multipleSelect = MULTISELECT_DEFAULT;
	private String poppedOutHeight;
	private String poppedOutWidth;
	private String poppedOutTitle;
	
	private MemberFilterDialog dialog;
	private MemberExpression[] expressions;
	private Static valueStatic;
	private Image launchIcon;
	
	/**
	 * Release all pointers
	 */
	public void destroyComponent() throws Exception {
		// The dialog goes first so that no open popup keeps working with expressions or members
		// cleared below.
		destroyDialog();
		if (valueStatic != null) valueStatic.delete();
		valueStatic = null;
		if (launchIcon != null) launchIcon.delete();
		launchIcon = null;
		expressions = null;
	}
	
	/**
	 * Only configured attributes are reset; the dialog, display components and expressions stay
	 * until destroyComponent runs.
	 */
	protected void resetAttributes() {
		dataBlox = null;
		selectedDimension = null;
		selectedMembers = null;
		selectedDimensionName = null;
		selectedMemberNames = null;
		multipleSelect = MULTISELECT_DEFAULT;
		poppedOutWidth = null;
		poppedOutHeight = null;
		poppedOutTitle = null;
	}


	/**
	 * Builds a bordered value display next to a launch icon, then fills the display from the
	 * current selection. valueStatic must be assigned before updateValues runs, since updateValues
	 * writes to it with no null check.
	 */
	protected Component loadComponent() throws ModelException, ServerBloxException {
		// Create the value display
		valueStatic = new Static();
		valueStatic.setWidth(STATIC_WIDTH);
		valueStatic.setHeight(STATIC_HEIGHT);
		
		// Create the launch button
		launchIcon = new Image("/calcUI/Insert_member.gif");
		launchIcon.setThemeBasedImage(true);
		launchIcon.setWidth(ICON_WIDTH);
		
		// Put the two in a horizontal container
		ComponentContainer container = new ComponentContainer();
		container.setLayout(new HorizontalLayout());
		
		// Set the style of the static
		Style style= new Style();
		style.setBorder(true);
		style.setBorderWidth(1);
		style.setBorderStyle(0);
		valueStatic.setStyle(style);
		
		// Add the components to the container
		container.add(valueStatic);
		container.add(new Spacer(0,SPACER_WIDTH));
		container.add(launchIcon);
		
		// Populate the displayed values and return
		updateValues();
		
		return container;
	}
	
	/**
	 * Return the height that this dialog will pop-out to
	 */
	public String getPoppedOutHeight() {
		return poppedOutHeight;
	}
	
	/**
	 * Set the height that this dialog will pop-out to
	 */
	public void setPoppedOutHeight(String poppedOutHeight) throws ModelException {
		this.poppedOutHeight = poppedOutHeight;
		if (dialog != null) {
			// A live dialog is resized at once; before the dialog exists the value is only stored.
			dialog.setHeight(CoercionUtility.parseComponentSize(this.poppedOutHeight));
			dialog.changed();
		}
	}
	
	/**
	 * Return the width that this dialog will pop-out to
	 */
	public String getPoppedOutWidth() {
		return poppedOutWidth;
	}
	
	/**
	 * Set the width that this dialog will pop-out to
	 */
	public void setPoppedOutWidth(String poppedOutWidth) throws ModelException {
		this.poppedOutWidth = poppedOutWidth;
		if (dialog != null) {
			dialog.setWidth(CoercionUtility.parseComponentSize(this.poppedOutWidth));
			dialog.changed();
		}
	}

	/**
	 * Return the title that this dialog will pop-out to with
	 */
	public String getPoppedOutTitle() {
		return poppedOutTitle;
	}
	
	/**
	 * Set the title that this dialog will pop-out to with
	 */
	public void setPoppedOutTitle(String poppedOutTitle) throws ModelException {
		this.poppedOutTitle = poppedOutTitle;
		// A null title leaves the live dialog's current title as it is.
		if (dialog != null && this.poppedOutTitle != null) {
			dialog.setTitle(this.poppedOutTitle);
			dialog.changed();
		}
	}

	/**
	 * Return the DataBlox used by this dialog
	 */
	public DataBlox getDataBlox() {
		return dataBlox;
	}
	
	/**
	 * Set the DataBlox to get dimension/member names from
	 */
	public void setDataBlox(DataBlox dataBlox) {
		// The dialog was built against the previous DataBlox, so it is dropped and rebuilt on the
		// next display.
		this.dataBlox = dataBlox;
		destroyDialog();
	}
	
	/**
	 * Return whether selection is multi-select
	 */
	public boolean isMultipleSelect() {
		return multipleSelect;
	}
	
	/**
	 * Set whether the dialog allows selecting multiple members
	 */
	public void setMultipleSelect(boolean multipleSelect) throws ModelException {
		this.multipleSelect = multipleSelect;
		if (dialog != null) {
			dialog.getMemberFilterComponent().setSingleSelect(!this.multipleSelect);
			dialog.changed();
		}
	}
	
	/**
	 * Return the currently set dimension
	 */
	public Dimension getSelectedDimension() {
		return selectedDimension;
	}

	/**
	 * Set the dimension to select from
	 */
	public void setSelectedDimension(Dimension selectedDimension) throws Exception {
		this.selectedDimension = selectedDimension;
		if (dialog != null) {
			// The dialog gets the new dimension together with the current result list, so the
			// selection shown in it stays in step.
			dialog.getMemberFilterComponent().setDimension(this.selectedDimension, getResultList());
			dialog.changed();
		}
	}

	/**
	 * Return the name of the dimension to be selected from
	 */
	public String getSelectedDimensionName() {
		return selectedDimensionName;
	}

	/**
	 * Set the name of the dimension to be selected
	 */
	public void setSelectedDimensionName(String selectedDimensionName) throws Exception {
		this.selectedDimensionName = selectedDimensionName;
		// The dimension resolved from the old name is dropped whether or not a dialog exists.
		selectedDimension = null;
		if (dialog != null) {
			// Update the dialog
			dialog.getMemberFilterComponent().setDimension(resolveDimension(), getResultList());
			dialog.changed();
		}
	}
	
	/**
	 * Get the member names currently selected
	 */
	public String[] getSelectedMemberNames() {
		return selectedMemberNames;
	}
	
	/**
	 * Set member names to select
	 */
	public void setSelectedMemberNames(String[] selectedMemberNames) throws Exception {
		this.selectedMemberNames = selectedMemberNames;
		// Clearing the resolved members makes resolveMembers use the new names. This happens
		// whether or not a dialog exists, because cached objects take precedence over names.
		selectedMembers = null;
		if (dialog != null) {
			// Reset the expressions and update the dialog
			expressions = null;
			dialog.getMemberFilterComponent().setDimension(resolveDimension(), getResultList());
			dialog.changed();
		}
		// The display only exists after loadComponent has run.
		if (valueStatic != null) updateValues();
	}

	/**
	 * Return the currently set members
	 */
	public Member[] getSelectedMembers() {
		return selectedMembers;
	}

	/**
	 * Set the members to select
	 */
	public void setSelectedMembers(Member[] selectedMembers) throws ServerBloxException, Exception {
		this.selectedMembers = selectedMembers;
		if (dialog != null) {
			// Reset the expressions and update the dialog
			expressions = null;
			dialog.getMemberFilterComponent().setDimension(resolveDimension(), getResultList());
			dialog.changed();
		}
		if (valueStatic != null) updateValues();
	}

	/**
	 * The dialog is built lazily on first display and reused on later calls until a setter or
	 * destroyComponent drops it. Nothing is shown when there is no dispatcher.
	 */
	public void display() throws Exception {
		if (dialog == null) {
			SelectorEventHandler handler = new SelectorEventHandler();
			ArrayList resultList = getResultList();
			dialog = new MemberFilterDialog(dataBlox, resolveDimension(), resultList, handler, !isMultipleSelect());
			if (poppedOutTitle != null) dialog.setTitle(poppedOutTitle);
			if (poppedOutWidth != null) dialog.setWidth(CoercionUtility.parseComponentSize(poppedOutWidth));
			if (poppedOutHeight != null) dialog.setHeight(CoercionUtility.parseComponentSize(poppedOutHeight));
		}
		IModelDispatcher dispatcher = getDispatcher();
		if (dispatcher != null) {
			dispatcher.showDialog(dialog);
		}
	}
	
	protected void setupEventHandler(BloxModel model) {
		model.getController().addEventHandler(new SelectorEventHandler());
	}
	
	/**
	 * Send an event.  This is a utility method to avoid several assignments of the same code.
	 */
	private void fireSelectionChangedEvent() throws Exception {
		// First make sure values are updated
		updateValues();
				
		// Listeners receive both the object and the name form of the selection. updateValues runs
		// first so that SelectedMemberNames matches the resolved members.
		BloxBuilderEvent event = new BloxBuilderEvent(this, "selectionChangedEvent");
		event.setDispatcher(getDispatcher());
		event.setProperty("SelectedDimension", selectedDimension);
		event.setProperty("SelectedDimensionName", selectedDimensionName);
		event.setProperty("SelectedMembers", selectedMembers);
		event.setProperty("SelectedMemberNames", selectedMemberNames);
		getContext().fireEvent(event);
	}
	
	/**
	 * Nuke the dialog
	 */
	private void destroyDialog() {
		if (dialog != null) {
			dialog.close();
			dialog.delete();
		}
		// The field is cleared even when it was already null, so display always rebuilds after
		// this call.
		dialog = null;
	}
	
	/**
	 * Update the string values of the static component
	 */
	private void updateValues() throws ModelException, ServerBloxException {
		Member[] members = resolveMembers();
		if (members != null && members.length != 0) {
			String[] values = new String[members.length];
			// The member names are rebuilt from unique names, so after resolution they reflect
			// what actually resolved rather than what was passed in. Unresolvable names are
			// dropped.
			selectedMemberNames = new String[members.length];
			for (int i=0; i<members.length; i++) {
				values[i] = members[i].getDisplayName();
				selectedMemberNames[i] = members[i].getUniqueName();
			}
			// At most three display names are printed in the static.
			valueStatic.setTitle(PrettyPrint.printArray(values, 3, false));
		} else {
			// Without a DataBlox nothing resolves yet, so the names are kept for a later one.
			if (dataBlox != null) selectedMemberNames = null;
			valueStatic.setTitle("");
		}
		//Repaint (if the panel with the static in it is present)
		try {
			// changed throws NoChangeRegistryException when no panel is registered to repaint.
			// That case is expected and ignored.
			valueStatic.changed();
		} catch (NoChangeRegistryException e) {
			// Do nothing
		}
	}
	
	/**
	 * Convert the dimension name into a dimension object
	 */
	private Dimension resolveDimension() throws ServerBloxException {
		// First make sure we haven't already resolved the dimension
		if (selectedDimension != null) {
			return selectedDimension;
		}
		
		// If we aren't passed a datablox or dimension name, we can just return null
		if (dataBlox == null || selectedDimensionName == null) {
			return null;
		}
		
		// Try to resolve the dimension name and return the value
		selectedDimension =((MDBMetaData) dataBlox.getMetaData()).resolveDimension(selectedDimensionName);
		return selectedDimension;
	}
	
	/**
	 * Convert passed in member names into registered member objects
	 */
	private Member[] resolveMembers() throws ServerBloxException {
		// First make sure we haven't already resolved the members
		if (selectedMembers != null) {
			return selectedMembers;
		}
		
		// If we aren't passed a datablox or selected members, we can just return an empty array
		if (dataBlox == null || selectedMemberNames == null) {
			// A fresh empty array is returned and not cached, so names set later can still
			// resolve.
			return new Member[0];
		}
		
		// For each selected member, resolve it and then add it to list
		//     (unresolvable members are skipped with a warning)
		List list = new ArrayList();
		for (int i=0; i<selectedMemberNames.length; i++) {
			Member member = ((MDBMetaData) dataBlox.getMetaData()).resolveMember(selectedMemberNames[i]);
			if (member != null) {
				list.add(member);
			} else {
				// A name that does not resolve is reported as a warning and skipped, not treated
				// as an error. For example, names {A, B, C} where B fails give two members.
				getContext().warn(BloxBuilderMessages.getLocalizedMessage(getContext().getLocale(), -58005, new String[] {selectedMemberNames[i]}), null);
			}
		}
		
		// Then set the members and return
		selectedMembers = (Member[]) list.toArray(new Member[list.size()]);
		return selectedMembers;
	}
	
	/**
	 * Return a list containing the MemberExpressions if they are populated or objects if they are not
	 */
	private ArrayList getResultList() throws ServerBloxException {
		// Expressions from the last dialog result take priority over resolved members. A new list
		// is returned each time because the dialog may modify it.
		Object[] array = expressions;
		if (array == null) {
			array = resolveMembers();
		}
		return new ArrayList(Arrays.asList(array));
	}

	/**
	 * Class which handles events fired from the dialog
	 */
	protected class SelectorEventHandler implements IEventHandler, MemberFilterCallback {
		
		public boolean handleClickEvent(ClickEvent event) throws Exception {
			// Only clicks on this component's launch icon open the dialog. Returning false leaves
			// the event to other handlers.
			if (event.getComponent() == launchIcon) {
				MemberSelectorDialog.this.display();
			}
			return false;
		}

		public void handleResults(MemberExpression[] expressions) {
			MemberSelectorDialog.this.expressions = expressions;
			// Both the expressions and their resolved members are kept. Exceptions from listeners
			// are swallowed so the dialog callback always completes.
			selectedMembers = MemberExpression.resolveExpressionsToMembers(expressions);
			try {
				fireSelectionChangedEvent();
			} catch (Exception e) {
				// ignore
			}
		}
		
	}
}
