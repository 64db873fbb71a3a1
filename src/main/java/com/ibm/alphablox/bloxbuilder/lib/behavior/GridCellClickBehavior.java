package com.ibm.alphablox.bloxbuilder.lib.behavior;

import com.alphablox.blox.Blox;
import com.alphablox.blox.GridBlox;
import com.alphablox.blox.PresentBlox;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Cell;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Tuple;
import com.alphablox.blox.data.mdb.TupleMember;
import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.GridBrixModel;
import com.alphablox.blox.uimodel.core.event.ClickEvent;
import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.grid.GridCell;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.HasBlox;
import com.ibm.alphablox.bloxbuilder.core.behavior.BehaviorException;

/**
 * Fires an onClickEvent when a cell of the GridBlox is clicked.
 */
public class GridCellClickBehavior implements Behavior {
	
	private BehaviorContext context;
	private Component component;
	private BloxModel model;
	// The grid is kept, so a click reads the DataBlox the grid has then, even one it got after
	// the first render.
	private GridBlox gridBlox;
	
	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#initialize(com.ibm.alphablox.bloxbuilder.core.BehaviorContext)
	 */
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
	}

	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#destroy()
	 */
	public void destroy() throws Exception {
		context = null;
		component = null;
		model = null;
		gridBlox = null;
	}

	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#render(com.ibm.alphablox.bloxbuilder.core.ComponentContext)
	 */
	public void render(ComponentContext componentContext) throws Exception {
		// Only the first render registers the handler, so clicks never fire twice for one render
		// cycle.
		if (component != null) {
			return;
		}
		
		component = componentContext.getComponent();
		if (component instanceof HasBlox) {
			Blox componentBlox = ((HasBlox) component).getBlox();
			if (componentBlox instanceof GridBlox) {
				gridBlox = (GridBlox) componentBlox;
			} else if (componentBlox instanceof PresentBlox) {
				gridBlox = ((PresentBlox) componentBlox).getGridBlox();
			}
		}
		if (gridBlox == null) {
			throw new BehaviorException(-58306, new String[]{this.context.toString()});
		}

		model = gridBlox.getBloxModel();
		GridBrixModel gridBrix = model.getGrid();
		gridBrix.getController().addEventHandler(new GridCellClickEvent());
	}

	/**
	 * Gets whether to fire events for this GridCell. By default, we fire events
	 * for all data cells, excluding row/column header cells.
	 * @param cell The cell.
	 * @return true to fire an event, false to ignore the event.
	 */
	protected boolean isEventCell(GridCell cell) {
		// Subclasses override this to choose which cells fire events; GridHeaderCellClickBehavior
		// selects the header cells instead.
		return !cell.isColumnHeader() && !cell.isRowHeader();
	}
	
	/**
	 * @see com.ibm.alphablox.bloxbuilder.core.Behavior#eventFired(com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent)
	 */
	public void eventFired(BloxBuilderEvent event) throws Exception {
	}

	
	private class GridCellClickEvent implements IEventHandler {
		public boolean handleClickEvent(ClickEvent event) throws Exception {
			com.alphablox.blox.uimodel.core.Component c = event.getComponent();
			if (c instanceof GridCell) {
				GridCell gridCell = (GridCell) c;
				// Only fire for the cells accepted by isEventCell
				if (isEventCell(gridCell)) {
					BloxBuilderEvent bfe = new BloxBuilderEvent(component, "onClickEvent");
					bfe.setDispatcher(model.getDispatcher());
					bfe.setProperty("RowIndex", new Integer(gridCell.getRow().getIndex()));
					bfe.setProperty("ColumnIndex", new Integer(gridCell.getColumn().getIndex()));
					bfe.setProperty("CellValue", gridCell.getValue());
	
					// Add MDBCell information if we are in an MDX context
					GridBrixModel grid = model.getGrid();
					ResultSet rs = gridBlox.getDataBlox().getResultSet();
					if (rs instanceof MDBResultSet) {
						// Depending on the cell, the lookup returns a data Cell or a header
						// TupleMember; for any other result only the index and value properties
						// are set.
						Object obj = grid.findGridBrixCell((MDBResultSet) rs, gridCell);
						if (obj instanceof Cell) {
							Cell cell = (Cell) obj;
							// Tuple index 1 is used as the row axis and index 0 as the column
							// axis.
							Tuple rowTuple = cell.getTuple(1);
							Tuple columnTuple = cell.getTuple(0);
							bfe.setProperty("RowTuple", rowTuple);
							bfe.setProperty("ColumnTuple", columnTuple);
						} else if (obj instanceof TupleMember) {
							bfe.setProperty("Member", obj);
						}
					}
					context.fireEvent(bfe);
				}
			} 
			
			// Returning false does not consume the click, so other handlers still see it.
			return false;
		}
	}
}
