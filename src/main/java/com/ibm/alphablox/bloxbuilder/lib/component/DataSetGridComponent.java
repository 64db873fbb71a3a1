package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.Component;
import com.alphablox.blox.uimodel.core.NoChangeRegistryException;
import com.alphablox.blox.uimodel.core.Static;
import com.alphablox.blox.uimodel.core.Style;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.alphablox.blox.uimodel.core.grid.Grid;
import com.alphablox.blox.uimodel.core.grid.GridCell;
import com.alphablox.blox.uimodel.core.grid.GridColumn;
import com.alphablox.blox.uimodel.core.grid.GridRow;
import com.alphablox.blox.uimodel.core.grid.StandardSelectionModel;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.DataSet;

/**
 * This component is used to represnet a data grid and display the contents
 * of a DataSet within it. Users have access to the resulting grid and can
 * select its cells.
 */
public class DataSetGridComponent extends HTMLComponent
{
	private DataSet dataSet;
	private String style;
	private String headerStyle;
	
	private Grid grid;
	
	public DataSetGridComponent()
	{
	}

	/**
	 * The grid is deleted; the remaining attributes are cleared separately by resetAttributes.
	 */
	protected void destroyComponent()
	{
		if (grid != null)
		{
			grid.delete();
		}
		grid = null;
	}

	/**
	 * Reset the attributes of this component.
	 */
	protected void resetAttributes()
	{
		dataSet = null;
		style = null;
		headerStyle = null;
		super.resetAttributes();
	}

	/**
	 * Create the Grid Blox UI Model component.
	 * @return the created Grid Blox UI Model instance.
	 */
	protected Component loadComponent() throws Exception
	{
		// Any grid from an earlier load is replaced, and the data set, if already given, is copied
		// into the new one.
		grid = new Grid("Grid");
		grid.setSelectionModel(new StandardSelectionModel());
		grid.setCellBordersVisible(true);

		updateGridContents();
		return grid;
	}

	/**
	 * Return the DataSet for this DataSetGridComponent.
	 * @return the DataSet for this DataSetGridComponent.
	 */
	public DataSet getDataSet()
	{
		return dataSet;
	}
	
	/**
	 * Set the contents of the grid to be represented by the attribute.
	 * @param dataSet the DataSet to display
	 * @throws Exception
	 */
	public void setDataSet(DataSet dataSet) throws Exception
	{
		this.dataSet = dataSet;
		updateGridContents();
	}
	
	/**
	 * the Style to apply to the content rows of the grid.
	 * @return the style of the content cells in the grid.
	 */
	public String getStyle()
	{
		return style;
	}
	
	/**
	 * the Style to apply to the content rows of the grid
	 * @param style the style of the content cells in the grid
	 */
	public void setStyle(String style)
	{
		this.style = style;
	}
	
	/**
	 * @return the style of the header row of the grid
	 */
	public String getHeaderStyle()
	{
		return headerStyle;
	}
	
	/**
	 * the Style to apply to the header row of the grid
	 * @param headerStyle the style of the header row of the grid
	 */
	public void setHeaderStyle(String headerStyle)
	{
		this.headerStyle = headerStyle;
	}
	
	/**
	 * Load the properties of the specified event. These properties can then be
	 * forwarded on to custom event listeners.
	 * @param modelEvent the model event that was fired.
	 * @param event the BloxBuilder event to load properties into.
	 */
	protected void loadEventProperties(ModelEvent modelEvent, BloxBuilderEvent event)
	{
		// Collect the values of the selected cells
		String[] selectedValues = new String[0];
		// SelectedValues is never null: with no cell selected it is an empty array.
		GridCell[] selectedCells = grid.getSelectedCells();
		if (selectedCells != null && selectedCells.length > 0)
		{
			selectedValues = new String[selectedCells.length];
			for (int i = 0; i < selectedCells.length; i++)
			{
				selectedValues[i] = selectedCells[i].getValue();
			}
		}
		event.setProperty("SelectedValues", selectedValues);
	}

	/**
	 * Update the contents of the grid to be represented by the DataSet.
	 * @throws Exception
	 */
	private void updateGridContents() throws Exception
	{
		// This does nothing until both the grid has been loaded and a data set has been given;
		// loadComponent calls it again later.
		if (grid == null || dataSet == null)
		{
			return;
		}
		
		// Remove all old rows and columns from the grid.
		while (grid.getRowCount() > 0)
		{
			// Row 0 is deleted again and again because each delete shifts the remaining rows down.
			grid.deleteRow(0);
		}
		
		while (grid.getColumnCount() > 0)
		{
			grid.deleteColumn(0);
		}
		
		// Create the columns for the dataset
		String[] columnNames = dataSet.getColumnNames();
		for (int i = 0; i < columnNames.length; i++)
		{
			grid.addColumn(new GridColumn());
		}

		// Create the header row for the grid
		GridRow row = new GridRow();
		row.setThemeClass("csClXt csClmnHdrs");
		row.setHeader(true);
		row.setLocked(true);

		// An explicit header style wins; otherwise the content style, or a default style, is used
		// and set to bold.
		Style headerRowStyle = Style.generateStyle(headerStyle);
		if (headerRowStyle == null)
		{
			if (style == null)
			{
				headerRowStyle = new Style();
			}
			else
			{
				headerRowStyle = Style.generateStyle(style);
			}
			
			headerRowStyle.setBold(true);
		}
		row.setStyle(headerRowStyle);

		// Add header cells to the header row. These are description
		// values for the columns in the grid.
		for (int i = 0; i < columnNames.length; i++)
		{
			String headerName = columnNames[i];
			GridCell cell = new GridCell();
			cell.setValue(headerName);
			
			// Set the content alignment of the cell
			Component staticComponent = (Component) cell.searchForAllComponents(Static.class).get(0);
			// Header cells use alignment 2, numeric data cells use 3 and all other data cells use
			// 1.
			staticComponent.setAlignment(2);
			
			row.add(cell);
		}
		grid.add(row);

		// Create each row in the grid for each entry in the dataset
		int numberRows = dataSet.getRowCount();
		for (int i = 0; i < numberRows; i++)
		{
			row = new GridRow();
			row.setThemeClass("csClXt csDtCl");
			if (style != null)
			{
				row.setStyle(Style.generateStyle(style));
			}

			// Add a new cell for every column in the dataset
			for (int j = 0; j < columnNames.length; j++)
			{
				GridCell cell = new GridCell();
				Object value = dataSet.getCellValue(i, j);
				// A null value leaves the cell empty and with the default alignment.
				if (value != null)
				{
					cell.setValue(value.toString());

					// Set the content alignement of the cell					
					Component staticComponent = (Component) cell.searchForAllComponents(Static.class).get(0);

					// If the type of the data is a number, right align the result.
					Class clazz = dataSet.getColumnType(j);
					if (Number.class.isAssignableFrom(clazz))
					{
						staticComponent.setAlignment(3);
					}
					else
					{
						staticComponent.setAlignment(1);
					}
				}
				row.add(cell);
			}
			grid.add(row);
		}
		
		// Mark the grid as changed so the model will be re-rendered at the next cycle.
		try
		{
			// A grid that has no change registry yet cannot record the change, and that case is
			// ignored.
			grid.changed();
		}
		catch (NoChangeRegistryException e)
		{
		}
	}
}
