package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.server.data.utils.MissingValue;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.Context;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.Extractor;
import com.ibm.alphablox.bloxbuilder.core.Filter;

/**
 * A base class for data set filters.
 * A data set filter listens for "DataSet" events and initializes the
 * "DataSet" property with a filtered data set.  Subclasses can define
 * their own filter behavior by implementing the <code>createDataSet()</code>
 * method, which takes the input data set and returns a filtered data set.
 * This data set can wrap the original data set and modify its behavior
 * or it can be an entirely new data set.
 * 
 * @see	com.ibm.alphablox.bloxbuilder.core.DataSet           DataSet interface
 * @see	com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl  Default implementation
 */
public abstract class DataSetFilter implements Filter {
	
	private static final String DATA_SET_PROPERTY = "DataSet"; 
	
	/* initialized in initialize() */
	private BehaviorContext context;

	/* initialized in initialize() */
	private Extractor extractor;
	
	/**
	 * The filter may sit inside a listener chain, so the search walks up through the parent
	 * contexts to the nearest component context. Change notices go to it only if its instance is
	 * an extractor.
	 */
	public void initialize(BehaviorContext context) throws Exception {
		this.context = context;
		// notify the containing extractor whenever the filter properties change
		// Note: the extractor may be several levels up, if the filter is part of a data set listener chain
		Context parentContext = this.context.getParentContext();
		while (parentContext != null && !(parentContext instanceof ComponentContext)) {
			parentContext = parentContext.getParentContext();
		}
		if (parentContext != null) {
			Object container = parentContext.getInstance();
			if (container instanceof Extractor) {
				extractor = (Extractor) container;
			}
		}
	}

	/**
	 * Attributes are reset before the context is cleared, because subclasses may still read the
	 * context during the reset.
	 */
	public void destroy() throws Exception {
		resetAttributes();
		context = null;
	}
	
	protected abstract void resetAttributes();
	
	/**
	 * An event with no data set is ignored; otherwise the data set in the event is replaced by the
	 * filtered one, so filters later in the chain see this output.
	 */
	public void eventFired(BloxBuilderEvent event) throws Exception {
		DataSet input = (DataSet) event.getProperty(DATA_SET_PROPERTY);
		if (input == null) {
			return;
		}
		DataSet output = createDataSet(input);
		event.setProperty(DATA_SET_PROPERTY, output);
	}
	
	/**
	 * Without an enclosing extractor, property changes take effect only on the next data set
	 * event.
	 */
	protected void dataSetChanged() throws Exception {
		if (extractor != null) {
			extractor.dataSetChanged();
		}
	}
	
	public void render(ComponentContext context) throws Exception {
		// empty
	}
	
	protected abstract DataSet createDataSet(DataSet input) throws Exception;
		
	public BehaviorContext getContext() {
		return context;
	}
	
	/** An identity filter for data sets.
	 * 
	 */
	protected class IdentityDataSet implements DataSet {
		
		/* Original data set.  Initialized in constructor. */
		protected DataSet input;
		
		private String toStringValue;
		
		public IdentityDataSet(DataSet input) {
			this.input = input;
		}
		
		protected DataSet getInput() {
			return input;
		}
		
		public int getColumnCount() {
			return input.getColumnCount();
		}
		
		public int getRowCount() {
			return input.getRowCount();
		}
		
		public String[] getColumnNames() {
			return input.getColumnNames();
		}
		
		public int getColumnIndex(String columnName) {
			return input.getColumnIndex(columnName);
		}
		
		public String getColumnName(int column) throws Exception {
			return input.getColumnName(column);
		}
		
		public Object getCellValue(int row, int column) throws Exception {
			return input.getCellValue(row, column);
		}
		
		public boolean isMissingValue(Object value) {
			return value instanceof MissingValue;
		}
		
		public Class getColumnType(int column) throws Exception {
			return input.getColumnType(column);
		}
		
		public Class getColumnType(String columnName) throws Exception {
			return input.getColumnType(columnName);
		}
		
		public String toString() {
			// The name is built once and cached; it is built from the context when first
			// requested.
			if (toStringValue != null) {
				return toStringValue;
			}
			toStringValue = new StringBuffer().append(getContext()).append(".").append(DATA_SET_PROPERTY).toString();
			return toStringValue;
		}
		
	}
}
