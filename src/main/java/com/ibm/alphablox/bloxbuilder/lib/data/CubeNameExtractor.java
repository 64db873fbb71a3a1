/*
 * Builds a two-column data set from the data blox's multidimensional metadata, one row per cube,
 * holding the cube's name as a String and the cube object itself. A missing data blox gives null,
 * and a server error is passed to the context's error handler and also gives null; the set is
 * rebuilt only for data-changed events of type 1.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.mdb.Cube;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

/**
 * This data set extractor produces a data set of the cube names for the 
 * current CubeBlox.  This data set has two columns, named
 * "Name" and "Cube".
 * 
 * 
 */
public class CubeNameExtractor extends DataSetExtractor {

	protected DataSet createDataSet() throws Exception {
		DataBlox dataBlox = getDataBlox();
		if (dataBlox == null) {
			return null;
		}
		try {
			MetaData metaData = dataBlox.getMetaData();
			if (!(metaData instanceof MDBMetaData)) {
				// Metadata of any other kind cannot supply cubes, so extraction fails instead of
				// returning an empty set.
				throw new ExtractorException(-58202, new String[] { getContext().toString() });
			}
			DataSetImpl dataSet = new DataSetImpl(getContext());
			dataSet.addColumn("Name");
			dataSet.setColumnType("Name", String.class);
			dataSet.addColumn("Cube");
			dataSet.setColumnType("Cube", Cube.class);
			Cube[] cubes = ((MDBMetaData) metaData).getCubes();
			// Row i holds cube i, so three cubes give rows 0 to 2 in the order getCubes returns
			// them.
			for (int i = 0; i < cubes.length; i++) {
				dataSet.setCellValue(i, 0, cubes[i].getName());
				dataSet.setCellValue(i, 1, cubes[i]);
			}
			return dataSet;
		} catch (ServerBloxException e) {
			getContext().error(e);
			return null;
		}
	}
	
	protected boolean needToUpdateDataSet(DataChangedEvent event) {
		return event.getType() == 1;
	}
}
