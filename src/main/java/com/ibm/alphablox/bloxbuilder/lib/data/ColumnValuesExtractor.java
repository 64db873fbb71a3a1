/*
 * Copies chosen columns, or all of them, from the data blox's relational result set into a new
 * in-memory data set. It first maps each wanted name to its result column index and sets its type,
 * then reads every remaining row through that mapping. Setting the names rebuilds the set once a
 * context exists, and data change events of types 1, 2 and 5 also trigger a rebuild.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.rdb.RDBResultSet;
import com.alphablox.blox.data.rdb.ResultColumn;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

/**
 * An extractor that extracts specified columns from a BloxBuilder data context.
 * You specify the columns by providing an array of column names that you want
 * the extractor to return.
 */
public class ColumnValuesExtractor extends DataSetExtractor {

	public ColumnValuesExtractor() { }

	private String[] columnNames;

	protected void resetAttributes() {
		columnNames = null;
		super.resetAttributes();
	}

	protected boolean needToUpdateDataSet(DataChangedEvent evt) {
		int type = evt.getType();
		return type == 2 || type == 1 || type == 5;
	}

	protected DataSet createDataSet() throws Exception {
		DataBlox blox = getDataBlox();
		// Null is returned when no data blox is available.
		if (blox == null) return null;

		try {
			ResultSet resultSet = blox.getResultSet();
			if (!(resultSet instanceof RDBResultSet)) {
				throw new ExtractorException(-58201, new String [] { getContext().toString() } );
			}
			RDBResultSet rdbset = (RDBResultSet)resultSet;
			ResultColumn[] rsCols  = rdbset.getColumns();
			String[]       colNames = this.columnNames;
			// A null or empty name list means every result column, in result set order.
			if (colNames == null || colNames.length == 0) {
				colNames = new String[rsCols.length];
				for (int i = 0; i < colNames.length; i++) {
					colNames[i] = rsCols[i].getName();
				}
			}
			DataSetImpl dataset = new DataSetImpl(getContext());
			int[]   colMap = new int[colNames.length];
			for (int i = 0; i < colNames.length; ++i) {
				String colName = colNames[i];
				int    mapped  = -1;
				// The first result column with an equal name is used; a name with no match throws
				// at once, before any rows are read.
				for (int j = 0; j < rsCols.length; ++j) {
					if (rsCols[j].getName().equals(colName)) {
						mapped = j;
						break;
					}
				}
				if (mapped < 0) {
					throw new ExtractorException(-58203, new String [] { colName } );
				}
				colMap[i] = mapped;
				dataset.addColumn(colName);
				// The result column's type is converted by getRDBType before being stored on the
				// new column.
				dataset.setColumnType(colName, getRDBType(rdbset.getType(mapped)));
			}

			int rowNum = 0;
			while (rdbset.hasMoreRows()) {
				Object[] resultRow = rdbset.getNextRow(true);
				for (int i = 0; i < colMap.length; ++i) {
					// Output column i takes the source value at colMap[i], so with names {B, A}
					// over results A, B, C the mapping is [1, 0].
					dataset.setCellValue(rowNum, i, resultRow[colMap[i]]);
				}
				rowNum++;
			}
			return dataset;
		} catch (ServerBloxException sbe) {
			// A server error is reported when a context exists, and no data set is returned.
			if (getContext() != null) getContext().error(sbe);
			return null;
		}
	}


	/**
	 *  Gets the columnNames property.
	 * @return column names
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 *  Sets the columnNames property.
	 * @param colNames the column names to set
	 */
	public void setColumnNames(String[] colNames) throws BloxBuilderException {
		columnNames = colNames;
		if (getContext() != null) {
			updateDataSet();
		}
	}
}
