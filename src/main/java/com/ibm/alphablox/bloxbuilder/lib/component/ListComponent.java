/*
 * Holds a list's labels, optional values and selected indexes, where the selection is always a set
 * of positions in the visible list; with ShowUnique that list drops repeated labels and keeps each
 * first occurrence. Labels and values come either straight from the setters or from columns of a
 * DataSet. Label, value and ShowUnique changes call the subclass hook updateList, and a changed
 * selection calls updateSelections. Subclasses call fireListEvents to publish a selection event
 * with indexes, labels and values, followed by a data event whose DataSet covers only the selected
 * rows.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.alphablox.server.data.utils.MissingValue;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.component.ComponentException;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for a list of labels, values, or both.
 */
public abstract class ListComponent extends HTMLComponent {

	/**
	 * Fields are cleared directly rather than through the setters, so neither hook runs here; the
	 * data set and the selected-rows column name are left as they were.
	 */
	protected void resetAttributes() {
		labels = null;
		values = null;
		selectedIndexes = null;

		showUnique = SHOW_UNIQUE_DEFAULT;

		labelsColumnName = null;
		labelsColumnIndex = 0;
		valuesColumnName = null;
		valuesColumnIndex = 0;

		super.resetAttributes();
	}

	public String[] getLabels() {
		return labels;
	}

	/**
	 * The current selection is kept and is read against whatever visible list the new labels
	 * produce.
	 */
	public void setLabels(String[] labels) throws Exception {
		this.labels = labels;
		updateList();
	}

	public Object[] getValues() {
		return values;
	}

	public void setValues(Object[] values) throws Exception {
		this.values = values;
		updateList();
	}

	public int[] getSelectedIndexes() {
		return selectedIndexes;
	}

	public void setSelectedIndexes(int[] selectedIndexes) throws Exception {
		// The element-by-element comparison lets updateSelections run only on a real change: [1,3]
		// replacing [1,3] does nothing, while null and an empty array count as different. The
		// array is stored by reference.
		boolean equals = true;
		if( this.selectedIndexes == null && selectedIndexes == null ) {
			equals = true;
		} else if( this.selectedIndexes != null && selectedIndexes != null ) {
			if( this.selectedIndexes.length == selectedIndexes.length ) {
				for(int i=0; i<selectedIndexes.length; i++) {
					if( this.selectedIndexes[i] != selectedIndexes[i] ) {
						equals = false;
						break;
					}
				}
			} else {
				equals = false;
			}
		} else {
			equals = false;
		}

		if( !equals ) {
			this.selectedIndexes = selectedIndexes;
			updateSelections();
		}
	}

	public String[] getSelectedLabels() {

		if( selectedIndexes == null || labels == null ) {
			return null;
		}

		// Indexes point into the visible labels, so with ShowUnique, labels {"a","b","a"} and
		// selection [1] yield {"b"}; an index beyond the visible list throws
		// ArrayIndexOutOfBoundsException.
		String[] visibleLabels = getVisibleLabels();

		String[] selectedLabels = new String[selectedIndexes.length];
		for(int i=0; i<selectedIndexes.length; i++) {
			selectedLabels[i] = visibleLabels[selectedIndexes[i]];
		}
		return selectedLabels;
	}

	/**
	 * Duplicate labels are collapsed before lookup, so the result holds one index per distinct
	 * label in the list.
	 */
	public void setSelectedLabels(String[] selectedLabels) throws Exception {

		// With no labels there is nothing to match, so the selection is cleared.
		if( selectedLabels == null || labels == null ) {
			setSelectedIndexes(null);
			return;
		}

		// First, create a uniqued set of selected labels
		List uniqueLabels = new ArrayList();
		String[] visibleLabels = getVisibleLabels();
		List listed = java.util.Arrays.asList( visibleLabels );
		for(int i=0; i<selectedLabels.length; i++) {
			// Unknown labels are dropped and repeats kept once, in the given order: with visible
			// {"a","b","c"}, the input {"c","x","c","a"} gives {"c","a"} and then indexes [2,0].
			if( !uniqueLabels.contains(selectedLabels[i]) && listed.contains(selectedLabels[i]) ) {
				uniqueLabels.add(selectedLabels[i]);
			}
		}

		// Now the array of selected indexes.
		int[] selectedIndexes = new int[uniqueLabels.size()];
		for(int i=0; i<uniqueLabels.size(); i++ ){
			String label = (String) uniqueLabels.get(i);
			// Only the first matching label counts; a label with no match was left out above.
			for(int j=0;j<visibleLabels.length;j++){
				if( visibleLabels[j].equals(label) ){
					selectedIndexes[i] = j;
					break;
				}
			}
		}

		// An unchanged result triggers no updateSelections, because setSelectedIndexes compares
		// the arrays first.
		setSelectedIndexes(selectedIndexes);
	}

	public Object[] getSelectedValues() {

		if( selectedIndexes == null || (values == null && labels == null) ) {
			return null;
		}

		Object[] selectedValues = new Object[selectedIndexes.length];
		// When there are no values, the labels serve as the values.
		Object[] visibleValues = (values != null) ? getVisibleValues() : getVisibleLabels();
		for(int i=0; i<selectedIndexes.length; i++) {
			selectedValues[i] = visibleValues[selectedIndexes[i]];
		}
		return selectedValues;
	}

	/**
	 * Same rules as setSelectedLabels: an unmatched value selects nothing, a null entry in values
	 * throws, and the indexes point into the visible values.
	 */
	public void setSelectedValues(Object[] selectedValues) throws Exception {

		// Unlike getSelectedValues, this needs real values; a list with labels only clears its
		// selection here.
		if( selectedValues == null || values == null ) {
			setSelectedIndexes(null);
			return;
		}

		// First, create a uniqued set of selected values
		List uniqueValues = new ArrayList();
		Object[] visibleValues = getVisibleValues();
		List listed = java.util.Arrays.asList( visibleValues );
		for(int i=0; i<selectedValues.length; i++) {
			if( !uniqueValues.contains(selectedValues[i]) && listed.contains(selectedValues[i]) ) {
				uniqueValues.add(selectedValues[i]);
			}
		}

		// Now the array of selected indexes.
		int[] selectedIndexes = new int[uniqueValues.size()];
		for(int i=0; i<uniqueValues.size(); i++ ){
			Object value = uniqueValues.get(i);
			for(int j=0;j<visibleValues.length;j++){
				if( visibleValues[j].equals(value) ){
					selectedIndexes[i] = j;
					break;
				}
			}
		}

		setSelectedIndexes(selectedIndexes);
	}

	public boolean getShowUnique() {
		return showUnique;
	}

	/**
	 * Selected indexes are not remapped and are read against the new visible list.
	 */
	public void setShowUnique(boolean showUnique) throws Exception {
		this.showUnique = showUnique;
		updateList();
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	/**
	 * Values are rebuilt before the labels, which make the list, and both before the selection so
	 * that the list and its selection come from the new data set.
	 */
	public void setDataSet(DataSet dataSet) throws Exception {
		// Labels are cleared first so the updateList triggered by updateValues does not pair the
		// new values with the old labels.
		this.dataSet = dataSet;
		labels = null;
		updateValues();
		updateLabels();
		// The selection is recomputed only when a selected-rows column name is set; otherwise the
		// previous indexes remain.
		updateSelectedIndexes();
	}

	public String getLabelsColumnName() { return labelsColumnName; }

	/**
	 * A column name takes precedence over the column index in updateLabels, so the index has no
	 * effect while a name is set.
	 */
	public void setLabelsColumnName(String columnName) throws Exception {
		labelsColumnName = columnName;
		updateLabels();
	}

	public int getLabelsColumnIndex() { return labelsColumnIndex; }

	public void setLabelsColumnIndex(int columnIndex) throws Exception {
		labelsColumnIndex = columnIndex;
		updateLabels();
	}

	public String getValuesColumnName() { return valuesColumnName; }

	public void setValuesColumnName(String columnName) throws Exception {
		valuesColumnName = columnName;
		updateValues();
	}

	public int getValuesColumnIndex() { return valuesColumnIndex; }

	public void setValuesColumnIndex(int columnIndex) throws Exception {
		valuesColumnIndex = columnIndex;
		updateValues();
	}

	public String getSelectedRowsColumnName() { return selectedRowsColumnName; }

	/**
	 * The selection is recomputed from the data set, replacing any indexes set before.
	 */
	public void setSelectedRowsColumnName(String columnName) throws Exception {
		selectedRowsColumnName = columnName;
		updateSelectedIndexes();
	}

	private void updateLabels() throws Exception {
		if( dataSet == null ) {
			setLabels(null);
			return;
		}

		int colIndex = labelsColumnIndex;
		if( labelsColumnName != null ) {
			// An unknown name gives a negative index and throws ComponentException -58003 with the
			// component ID, the column name and the attribute name.
			colIndex = dataSet.getColumnIndex( labelsColumnName );
			if( colIndex < 0 ) {	
				throw new ComponentException( -58003, new String[] { getContext().getID(), labelsColumnName, "LabelsColumnName" } );
			}
		}

		String[] labels = new String[ dataSet.getRowCount() ];
		for(int i=0; i<labels.length; i++) {
			// Each cell is coerced to String, giving one label per data set row.
			labels[i] = (String) CoercionUtility.coerceValue( dataSet.getCellValue( i, colIndex ), String.class );
		}
		setLabels(labels);
	}

	private void updateValues() throws Exception {
		if( dataSet == null ) {
			setValues(null);
			return;
		}

		int colIndex = valuesColumnIndex;
		if( valuesColumnName != null ) {
			colIndex = dataSet.getColumnIndex( valuesColumnName );
			if( colIndex < 0 ) {	
				throw new ComponentException( -58003, new String[] { getContext().getID(), valuesColumnName, "ValuesColumnName" } );
			}
		}
		
		Object[] values = new Object[ dataSet.getRowCount() ];
		for(int i=0; i<values.length; i++) {
			// Values keep the raw cell objects, so setSelectedValues matches them with the cells'
			// own equals.
			values[i] = dataSet.getCellValue( i, colIndex );
		}
		setValues(values);
	}

	private void updateSelectedIndexes() throws Exception {
		if( dataSet == null || selectedRowsColumnName == null ) {
			return;
		}

		int colIndex = dataSet.getColumnIndex( selectedRowsColumnName );
		if( colIndex < 0 ) {	
			throw new ComponentException( -58003, new String[] { getContext().getID(), selectedRowsColumnName, "SelectedRowsColumnName" } );
		}
		// The selected-rows column must be typed Boolean; any other type throws the same error
		// code, this time with the type's class name.
		if( dataSet.getColumnType( colIndex ) != Boolean.class ) {
			throw new ComponentException( -58003, new String[] { getContext().getID(), dataSet.getColumnType( colIndex ).getName() } );
		}

		List selectedRows = new ArrayList();
		List visibleLabels = java.util.Arrays.asList( getVisibleLabels() );
		for( int i=0; i<dataSet.getRowCount(); i++ ) {
			Boolean selected = (Boolean) dataSet.getCellValue( i, colIndex );
			// A null cell counts as not selected; with ShowUnique a row maps to its visible label.
			Integer row = new Integer( showUnique ? visibleLabels.indexOf( labels[i] ) : i );
			if( selected != null && selected.booleanValue() && !selectedRows.contains( row ) ) {
				selectedRows.add( row );
			}
		}

		int[] selectedIndexes = new int[ selectedRows.size() ];
		for( int i=0; i<selectedRows.size(); i++ ) {
			selectedIndexes[i] = ((Integer) selectedRows.get( i )).intValue();
		}

		setSelectedIndexes( selectedIndexes );
	}

	/**
	 * ignoreOptionalProps leaves out the three plural properties but always sets the singular
	 * ones, which describe the first selected entry.
	 */
	private void fireSelectionChangedEvent( boolean ignoreOptionalProps ) throws Exception {
		BloxBuilderEvent event;

		event = createBloxBuilderEvent( "selectionChangedEvent" );
		if( selectedIndexes == null || selectedIndexes.length == 0 ) {
			// Every one of the six properties is set to null, so listeners see them present but
			// empty.
			setupEmptySelectionEvent( event );
		} else {
			Integer[] selectedRows = new Integer[ selectedIndexes.length ];
			for(int i=0; i<selectedRows.length; i++) {
				selectedRows[i] = new Integer( selectedIndexes[i] );
			}

			String[] displayedLabels = getSelectedLabels();
			Object[] underlyingValues = getSelectedValues();

			if( !ignoreOptionalProps ) {
				event.setProperty( "SelectedIndexes", selectedRows );
				event.setProperty( "SelectedLabels", displayedLabels );
				event.setProperty( "SelectedValues", underlyingValues );
			}

			event.setProperty( "SelectedIndex", selectedRows[0] );
			event.setProperty( "SelectedLabel", displayedLabels[0] );
			event.setProperty( "SelectedValue", underlyingValues[0] );
		}
		getContext().fireEvent(event);
	}

	private void setupEmptySelectionEvent( BloxBuilderEvent event ) throws Exception {
		event.setProperty( "SelectedIndexes", null );
		event.setProperty( "SelectedLabels", null );
		event.setProperty( "SelectedValues", null );
		event.setProperty( "SelectedIndex", null );
		event.setProperty( "SelectedLabel", null );
		event.setProperty( "SelectedValue", null );
	}

	/**
	 * No event is fired without a data set; a null selection sends a null DataSet, while an empty
	 * selection sends one with zero rows.
	 */
	private void fireDataChangedEvent() throws Exception {
		if( dataSet == null ) {
			return;
		}

		BloxBuilderEvent event = createBloxBuilderEvent( "dataChangedEvent" );
		if( selectedIndexes == null ) {
			event.setProperty( "DataSet", null );
		} else {
			event.setProperty( "DataSet", new SelectionDataSet( dataSet ) );
		}
		getContext().fireEvent(event);
	}
	
	/**
	 * The selection event always fires before the data event.
	 */
	protected void fireListEvents( boolean ignoreOptionalSelectedProps ) throws Exception {
		fireSelectionChangedEvent( ignoreOptionalSelectedProps );
		fireDataChangedEvent();
	}

	/**
	 * Returns, for each visible entry, its position in the labels array, or null when there are no
	 * labels; with ShowUnique, labels {"a","b","a","c"} give [0,1,3].
	 */
	private int[] getVisibleIndexes() {
		if( labels == null ) {
			return null;
		}

		int[] visibleIndexes;
		if( showUnique ) {
			// Filter out duplicate labels, keeping the index of each first occurrence.
			List visibleLabels = new ArrayList();
			List visibleIndexesList = new ArrayList();
			for(int i=0; i<labels.length; i++) {
				if( !visibleLabels.contains( labels[i] ) ) {
					visibleLabels.add( labels[i] );
					visibleIndexesList.add( new Integer( i ) );
				}
			}

			Integer[] boxedIndexes = (Integer[]) visibleIndexesList.toArray( new Integer[ visibleLabels.size() ] );

			visibleIndexes = new int[boxedIndexes.length];
			for(int i=0; i<boxedIndexes.length; i++) {
				visibleIndexes[i] = boxedIndexes[i].intValue();
			}
		} else {
			// Skip the uniq step, indexes just map straight to the indexes of the labels array.
			visibleIndexes = new int[labels.length];
			for(int i=0; i<labels.length; i++) {
				visibleIndexes[i] = i;
			}
		}

		return visibleIndexes;
	}

	protected String[] getVisibleLabels() {
		int[] indexes = getVisibleIndexes();
		if( indexes == null ) {
			return null;
		}

		String[] visibleLabels = new String[indexes.length];
		for(int i=0;i<indexes.length; i++){
			visibleLabels[i] = labels[indexes[i]];
		}
		return visibleLabels;
	}

	/**
	 * Positions past the end of values, or all positions when values is null, come back null; with
	 * no labels the result is null even if values exist.
	 */
	protected Object[] getVisibleValues() {
		int[] indexes = getVisibleIndexes();
		if( indexes == null ) {
			return null;
		}

		Object[] visibleValues = new Object[indexes.length];
		if( values != null ) {
			for(int i=0; i<indexes.length; i++) {
				int index = indexes[i];
				if( index >= values.length ) {
					visibleValues[i] = null;
				} else {
					visibleValues[i] = values[index];
				}
			}
		}
		return visibleValues;
	}

	/**
	 * Final and empty, so model events carry no list properties from this class; list data reaches
	 * listeners only through fireListEvents.
	 */
	protected final void loadEventProperties(ModelEvent event, BloxBuilderEvent bloxBuilderEvent) throws Exception {
	}

	/**
	 * Called after labels, values or ShowUnique change, so the subclass can rebuild its displayed
	 * list.
	 */
	protected abstract void updateList() throws Exception;

	/**
	 * Called only when the selected indexes actually change.
	 */
	protected abstract void updateSelections() throws Exception;

	// Default value constants.
	private static final boolean SHOW_UNIQUE_DEFAULT = true;

	// Attibutes

	private String[] labels;
	private Object[] values;
	private int[] selectedIndexes;

	private boolean showUnique = SHOW_UNIQUE_DEFAULT;

	// DataSet attributes

	private DataSet dataSet;

	private String labelsColumnName;
	private int labelsColumnIndex;

	private String valuesColumnName;
	private int valuesColumnIndex;

	private String selectedRowsColumnName;


	/**
	 * A read-only view of the input data set with one row per selected entry, in selection order,
	 * and all columns delegated to the input. The constructor copies the selection and fetches the
	 * visible indexes once, so later selection changes leave an existing view unchanged;
	 * selectedIndexes must be non-null when it is built.
	 */
	private class SelectionDataSet implements DataSet {

		public SelectionDataSet(DataSet input) {
			this.input = input;
			visibleSelectedIndexes = new int[ selectedIndexes.length ];
			visibleIndexes = getVisibleIndexes();
			for( int i=0; i<visibleSelectedIndexes.length; i++ ) {
				visibleSelectedIndexes[i] = selectedIndexes[i];
			}
		}

		protected DataSet getInput() { return input; }

		public int getColumnCount() { return input.getColumnCount(); }

		/**
		 * The row count is the number of selected entries, not the input's row count.
		 */
		public int getRowCount() { return visibleSelectedIndexes.length; }

		public String[] getColumnNames() { return input.getColumnNames(); }

		public int getColumnIndex(String columnName) { return input.getColumnIndex( columnName ); }

		public String getColumnName(int columnIndex) throws Exception { return input.getColumnName( columnIndex ); }

		public Object getCellValue(int rowIndex, int columnIndex) throws Exception {
			// Maps twice: row, then visible position, then input row; with visible indexes [0,1,3]
			// and selection [2], row 0 reads input row 3.
			return input.getCellValue( visibleIndexes[visibleSelectedIndexes[rowIndex]], columnIndex );
		}

		/**
		 * Decided locally by type rather than delegated to the input.
		 */
		public boolean isMissingValue(Object cellValue) { return cellValue instanceof MissingValue; }

		public Class getColumnType(int columnIndex) throws Exception { return input.getColumnType( columnIndex ); }

		public Class getColumnType(String columnName) throws Exception { return input.getColumnType( columnName ); }

		public String toString() {
			if( toStringValue != null ) {
				return toStringValue;
			}
			// Built once and cached, as the context's string followed by
			// ".dataChangedEvent.DataSet".
			toStringValue = getContext().toString() + '.' + "dataChangedEvent" + ".DataSet";
			return toStringValue;
		}

		protected DataSet input;

		private String toStringValue;

		int[] visibleSelectedIndexes;
		int[] visibleIndexes;
	}
}
