package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.CannotCreateResultSetException;
import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataBloxBadConnectionException;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Cube;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

/**
 * Extracts the dimensions in a cube as a data set.  This data set includes the following columns:
 * <ul>
 * <li><code>DisplayName: String</code> - dimension display name
 * <li><code>UniqueName: String</code> - dimension unique name
 * <li><code>Type: Integer</code> - dimension type
 * <li><code>Dimension: Dimension</code> - full <code>Dimension</code> object for this dimension
 * </ul>
 * 
 * 
 */
public class DimensionExtractor extends DataSetExtractor {
	
	/* initialized in resetAttributes() */
	private String cubeName;

	protected void resetAttributes() {
		cubeName = null;
		super.resetAttributes();
	}

	/**
	 * All four columns are declared before the metadata is read, so an error still yields a data
	 * set with those columns and no rows.
	 */
	protected DataSet createDataSet() throws Exception {
		DataBlox dataBlox = getDataBlox();
		if (dataBlox == null) {
			return null;
		}
		DataSetImpl dataSet = new DataSetImpl(getContext());
		dataSet.addColumn("DisplayName");
		dataSet.setColumnType("DisplayName", String.class);
		dataSet.addColumn("UniqueName");
		dataSet.setColumnType("UniqueName", String.class);
		dataSet.addColumn("Type");
		dataSet.setColumnType("Type", Integer.class);
		dataSet.addColumn("Dimension");
		dataSet.setColumnType("Dimension", Dimension.class);
		try {
			MetaData metaData = dataBlox.getMetaData();
			if (!(metaData instanceof MDBMetaData)) {
				throw new ExtractorException(-58202, new String[] { getContext().toString() });
			}
			Cube cube;
			// A null or empty cube name means the first cube of the current result set. A name
			// that matches no cube is an error.
			if (cubeName != null && cubeName.length() != 0) {
				cube = getCube((MDBMetaData) metaData, cubeName);
				if (cube == null) {
					throw new ExtractorException(-58204, new String[] { cubeName });
				}
			} else {
				cube = getCurrentCube(dataBlox);
				if (cube == null) {
					// No current cube, or no result set yet, gives no data set at all.
					return null;
				}
			}
			Dimension[] dimensions = cube.getDimensions();			
			if (dimensions != null) {
				for (int i = 0; i < dimensions.length; i++) {
					Dimension dimension = dimensions[i];
					dataSet.setCellValue(i, 0, dimension.getDisplayName());
					dataSet.setCellValue(i, 1, dimension.getUniqueName());
					dataSet.setCellValue(i, 2, new Integer(dimension.getType()));
					dataSet.setCellValue(i, 3, dimension);
				}
			}
		} catch (ServerBloxException e) {
			getContext().error(e);
		}
		return dataSet;
	}
	
	/**
	 * Finds the cube by exact, case-sensitive name; returns null when there is no match.
	 */
	private Cube getCube(MDBMetaData metaData, String cubeName) throws DataBloxBadConnectionException {
		Cube[] cubes = metaData.getCubes();
		if (cubes != null) {
			for (int i = 0; i < cubes.length; i++) {
				if (cubes[i].getName().equals(cubeName)) {
					return cubes[i];
				}
			}
		}
		return null;
	}
	
	private Cube getCurrentCube(DataBlox dataBlox) throws Exception {
		try {
			ResultSet result = dataBlox.getResultSet();
			// Only the first cube of the result set is used.
			Cube[] cubes = ((MDBResultSet) result).getCubes();
			if (cubes == null || cubes.length == 0) {
				return null;
			}
			return cubes[0];
		} catch (CannotCreateResultSetException e) {
			return null;
		}		
	}	
	
	/**
	 * Only event type 1 rebuilds the dimension list.
	 */
	protected boolean needToUpdateDataSet(DataChangedEvent event) {
		return event.getType() == 1;
	}
		
    /**
     * Gets the cubeName.
     * 
     * @return    <code>cubeName</code>
     */
    public String getCubeName() {
        return cubeName;
    }
    /**
     * Sets the cubeName.
     * 
     * The cubeName is referred to by name.  If cubeName is not set, it will be taken
     * from the current result set.
     * 
     * As the extractor is processed the data will be rebuilt to reflect the current cube.
     * 
     * @param   <code>cubeName</code>
     */
    public void setCubeName(String cubeName) throws BloxBuilderException {
			this.cubeName = cubeName;
			if (getContext() != null) {
				// if the context has been already set the data will need to be recreated
				updateDataSet();
			}
    }
}
