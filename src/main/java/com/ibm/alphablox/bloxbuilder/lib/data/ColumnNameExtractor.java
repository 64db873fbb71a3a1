/*
 * Builds a two-column data set, Name and Type, listing the columns of one table from the data
 * blox's relational metadata. Setting the table name rebuilds the set once a context exists. Only
 * data change events of type 1 trigger a rebuild.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.rdb.Column;
import com.alphablox.blox.data.rdb.RDBMetaData;
import com.alphablox.blox.data.rdb.Table;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

/**
 * An extractor that extracts the column name and data type of a specified table in the data source.
 */
public class ColumnNameExtractor extends DataSetExtractor {

	public ColumnNameExtractor() { }

	private String tableName;

	protected void resetAttributes() {
		tableName = null;
		super.resetAttributes();
	}

	protected DataSet createDataSet() throws Exception {
		DataBlox blox = getDataBlox();
		// Null is returned when no data blox is available.
		if (blox == null) return null;

		DataSetImpl dataset = new DataSetImpl(getContext());
		dataset.addColumn("Name");
		dataset.addColumn("Type");
		dataset.setColumnType("Name", String.class);
		dataset.setColumnType("Type", Class.class);

		// A ServerBloxException is reported to the context, and the data set built so far,
		// possibly with no rows, is still returned.
		try {
			MetaData meta = blox.getMetaData();
			if (!(meta instanceof RDBMetaData)) {
				// Non-relational metadata has no tables to list, so this is reported as an
				// extractor error.
				throw new ExtractorException(-58201, new String [] { getContext().getID() });
			}
			RDBMetaData rdbmeta = (RDBMetaData)meta;
			Table table = rdbmeta.getTable(tableName);
			if (table == null) {
				throw new ExtractorException(-58208, new String [] { getContext().getID(), tableName });
			}
			Column[] columns = table.getColumns();
			if (columns != null) {
				for (int i = 0; i < columns.length; i++) {
					Column column = columns[i];
					// Each table column becomes row i, with its name in column 0 and its converted
					// type in column 1.
					dataset.setCellValue(i, 0, column.getName());
					dataset.setCellValue(i, 1, getRDBType(column.getType()));
				}
			}
		} catch (ServerBloxException sbe) {
			getContext().error(sbe);
		}
		return dataset;
	}


	protected boolean needToUpdateDataSet(DataChangedEvent evt) {
		// Only events of type 1 cause a rebuild.
		return evt.getType() == 1;
	}


	public String getTableName() {
		return tableName;
	}

	public void setTableName(String name) throws BloxBuilderException {
		tableName = name;
		// Without a context there is nothing to rebuild yet; the name is kept for later.
		if (getContext() != null) {
			updateDataSet();
		}
	}
}
