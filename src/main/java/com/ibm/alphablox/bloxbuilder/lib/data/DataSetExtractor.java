package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.BloxRequest;
import com.alphablox.blox.DataBlox;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.DataChangedListener;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.Extractor;

import java.io.Writer;
import java.sql.Types;

/**
 * A base class for data set extractors.
 * An extractor is a component that builds a data set, usually from its DataBlox, and
 * publishes it: the data set passes through the filters under the extractor as the
 * "DataSet" property of one event, and what the last filter leaves is the published
 * data set.  Subclasses build the data set in <code>createDataSet()</code> and tell
 * in <code>needToUpdateDataSet()</code> which changes of the DataBlox require a new one.
 *
 * @see	DataSetFilter
 */
public abstract class DataSetExtractor implements Component, Extractor, DataChangedListener {

	/**
	 * Filters read and replace the data set under this property name; bindings use it as the
	 * source property.
	 */
	private static final String DATA_SET_PROPERTY = "DataSet";
	/**
	 * Bindings to the published data set use this event type.
	 */
	private static final String DATA_SET_EVENT = "dataSetChangedEvent";

	/* initialized in initialize() */
	private ComponentContext context;

	private DataBlox dataBlox;

	/* the data set last built by createDataSet(), before the filters */
	private DataSet extractedDataSet;

	/* the data set the filters left */
	private DataSet dataSet;

	public void initialize(ComponentContext context) throws Exception {
		this.context = context;
	}

	/**
	 * Attributes are reset before the context is cleared, as in DataSetFilter.
	 */
	public void destroy() throws Exception {
		resetAttributes();
		context = null;
	}

	/**
	 * An extractor has no visual output.
	 */
	public void render(BloxRequest request, Writer writer, String theme) throws Exception {
	}

	/**
	 * Detaches from the DataBlox and drops the data sets.
	 */
	protected void resetAttributes() {
		// The listener is removed before the reference is dropped, so a released DataBlox no
		// longer calls dataChanged.
		if (dataBlox != null) {
			dataBlox.removeDataChangedListener(this);
		}
		dataBlox = null;
		extractedDataSet = null;
		dataSet = null;
	}

	protected ComponentContext getContext() {
		return context;
	}

	public DataBlox getDataBlox() {
		return dataBlox;
	}

	/**
	 * Listens to the new DataBlox's data changes and, once inserted, builds the data set
	 * from it.
	 */
	public void setDataBlox(DataBlox dataBlox) throws BloxBuilderException {
		// The old DataBlox is detached first, so only the current one triggers rebuilds.
		if (this.dataBlox != null) {
			this.dataBlox.removeDataChangedListener(this);
		}
		this.dataBlox = dataBlox;
		if (dataBlox != null) {
			dataBlox.addDataChangedListener(this);
		}
		// Before initialize there is no context, and nothing is built yet. A null DataBlox still
		// rebuilds, so createDataSet must accept that case.
		if (context != null) {
			updateDataSet();
		}
	}

	/**
	 * Returns the published data set: the output of the filters, or null before the first
	 * publication.
	 */
	public DataSet getDataSet() {
		return dataSet;
	}

	/**
	 * A rebuild failure caused by the DataBlox is reported to the context, since the
	 * DataBlox cannot handle it.
	 */
	public void dataChanged(DataChangedEvent event) {
		// dataChanged cannot throw a checked exception, so failures go to the context. Without a
		// context they are dropped.
		if (needToUpdateDataSet(event)) {
			try {
				updateDataSet();
			} catch (BloxBuilderException e) {
				if (context != null) {
					context.error(e);
				}
			}
		}
	}

	/**
	 * Builds the data set and publishes it. Without a context it is only kept.
	 */
	protected void updateDataSet() throws BloxBuilderException {
		try {
			extractedDataSet = createDataSet();
		} catch (BloxBuilderException e) {
			// Library exceptions pass through unchanged; anything else is wrapped as -58205, with
			// the context text ("null" when none).
			throw e;
		} catch (Exception e) {
			throw new BloxBuilderException(-58205, new Object[] { String.valueOf(context) }, e);
		}
		publish();
	}

	/**
	 * A filter changed: the data set last built passes through the filters again.
	 */
	public void dataSetChanged() throws BloxBuilderException {
		// Nothing has been built yet, so this builds. Otherwise the last extraction is reused
		// without calling createDataSet again.
		if (extractedDataSet == null) {
			updateDataSet();
		} else {
			publish();
		}
	}

	private void publish() throws BloxBuilderException {
		// With no context no filters run, and the raw extraction becomes the published data set.
		if (context == null) {
			dataSet = extractedDataSet;
			return;
		}
		BloxBuilderEvent event = new BloxBuilderEvent(this, DATA_SET_EVENT);
		// The property is set before firing and read back after, because filters may replace it on
		// the event.
		event.setProperty(DATA_SET_PROPERTY, extractedDataSet);
		context.fireEvent(event);
		dataSet = (DataSet) event.getProperty(DATA_SET_PROPERTY);
	}

	/**
	 * Maps a java.sql.Types code to the class of the values a JDBC driver returns for it;
	 * Object for any other code.
	 */
	protected Class getRDBType(int rdbType) {
		// For example SMALLINT maps to Integer.class, CLOB to String.class and NUMERIC to
		// BigDecimal.class.
		switch (rdbType) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.CLOB:
				return String.class;
			case Types.BIT:
			case Types.BOOLEAN:
				return Boolean.class;
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
				return Integer.class;
			case Types.BIGINT:
				return Long.class;
			case Types.REAL:
				return Float.class;
			case Types.FLOAT:
			case Types.DOUBLE:
				return Double.class;
			case Types.NUMERIC:
			case Types.DECIMAL:
				return java.math.BigDecimal.class;
			case Types.DATE:
				return java.sql.Date.class;
			case Types.TIME:
				return java.sql.Time.class;
			case Types.TIMESTAMP:
				return java.sql.Timestamp.class;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				return byte[].class;
			default:
				return Object.class;
		}
	}

	protected abstract DataSet createDataSet() throws Exception;

	protected abstract boolean needToUpdateDataSet(DataChangedEvent event);
}
