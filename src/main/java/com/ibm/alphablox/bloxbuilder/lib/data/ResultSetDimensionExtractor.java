package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Axis;
import com.alphablox.blox.data.mdb.AxisDimension;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

/**
 * This extractor fills a DataSet with dimensions from an MDB-type DataBlox's "current result set"
 * object. Each of the DataSet rows represents a single dimension from the result set. The caller
 * can control whether all axis dimensions are to be returned, or only those on a specific axis, by
 * supplying an <code>axisIndex</code> value - the zero-based axis number, or <code>null</code> to
 * return all axis dimensions.
 * <p>
 * The resulting DataSet has the following columns:
 * <ul>
 * <li>DisplayName - a String value containing the dimension display name
 * <li>UniqueName - a String value containing the dimension unique name
 * <li>Type - an Integer value containing the dimension type
 * <li>Dimension - a {@link Dimension} object containing the resolved dimension metadata
 * <li>AxisIndex - an Integer value containing the axis index the dimension resides on
 * </ul>
 */
public class ResultSetDimensionExtractor extends DataSetExtractor {
    
    // constants 
    
    private static final int AXIS_INDEX_DEFAULT = -1;
    
    // extractor state
    
    private int axisIndex = AXIS_INDEX_DEFAULT;
    
    
    /*
     **********************
     * Overridden methods *
     **********************
     */
    

    protected void resetAttributes() {
        // Null axis index and select all axes again.
        axisIndex = AXIS_INDEX_DEFAULT;
        super.resetAttributes();
    }
    
    /**
     * Columns are defined before any lookup, so a ServerBloxException still returns an empty data
     * set with the full schema rather than null.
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
        dataSet.addColumn("AxisIndex");
        dataSet.setColumnType("AxisIndex", Integer.class);
        try {
            MetaData metaData = dataBlox.getMetaData();
            // Both the metadata and the result set must be MDB types, and either mismatch raises
            // the same error.
            if (!(metaData instanceof MDBMetaData)) {
                throw new ExtractorException(-58202,
                        new String[] { getContext().toString() });
            }
            MDBMetaData mdbMetaData = (MDBMetaData) metaData;
            ResultSet resultSet = dataBlox.getResultSet();
            if (!(resultSet instanceof MDBResultSet)) {
                throw new ExtractorException(-58202,
                        new String[] { getContext().toString() });
            }
            MDBResultSet mdbResultSet = (MDBResultSet) resultSet;
            // A non-negative index reads one axis; the sentinel reads every axis in order,
            // appending their rows.
            if (axisIndex >= 0) {
                createDataSetRows(dataSet, mdbResultSet.getAxis(axisIndex), mdbMetaData);
            }
            else {
                Axis[] axes = mdbResultSet.getAxes();
                if (axes != null) {
                    for (int i = 0; i < axes.length; i++) {
                        createDataSetRows(dataSet, axes[i], mdbMetaData);
                    }
                }
            }
        }
        catch (ServerBloxException e) {
            getContext().error(e);
        }
        return dataSet;
    }
    
    /**
     * Rebuilds on change events of types 1, 2 and 5, more than MemberExtractor reacts to.
     */
    protected boolean needToUpdateDataSet(DataChangedEvent evt) {
        int eventType = evt.getType();
        return eventType == 2
                || eventType == 1 
                || eventType == 5;
    }
    
    /*
     ************************
     * End overridden stuff *
     ************************
     */
    
    
    private void createDataSetRows(DataSetImpl dataSet, Axis axis, MDBMetaData metaData)
            throws Exception {
        if (axis == null) {
            return;
        }
        AxisDimension[] axisDimensions = axis.getDimensions();
        if (axisDimensions != null) {
            // Rows are appended after existing ones, which lets several axes fill the same data
            // set in turn. For example, 2 dimensions on axis 0 and 3 on axis 1 give rows 0 to 4.
            int rowIndex = dataSet.getRowCount();
            Integer axisIndexValue = new Integer(axis.getIndex());
            for (int i = 0; i < axisDimensions.length; i++) {
                Dimension dimension = metaData.resolveDimension(axisDimensions[i].getUniqueName());
                dataSet.setCellValue(rowIndex, 0, dimension.getDisplayName());
                dataSet.setCellValue(rowIndex, 1, dimension.getUniqueName());
                dataSet.setCellValue(rowIndex, 2, new Integer(dimension.getType()));
                dataSet.setCellValue(rowIndex, 3, dimension);
                dataSet.setCellValue(rowIndex, 4, axisIndexValue);
                rowIndex++;
            }
        }
    }
    
    /*
     ********************
     * Attribute access *
     ********************
     */
    
    public Integer getAxisIndex() {
        return (axisIndex == AXIS_INDEX_DEFAULT) ? null : new Integer(axisIndex);
    }

    /**
     * Null means all axes, and negative indexes are rejected so they cannot collide with the
     * sentinel.
     */
    public void setAxisIndex(Integer axisIndex) throws BloxBuilderException {
        if (axisIndex == null) {
            this.axisIndex = AXIS_INDEX_DEFAULT;
        }
        else if (axisIndex.intValue() < 0) {
            throw new ExtractorException(-58210,
                    new Integer[] { axisIndex });
        }
        else {
            this.axisIndex = axisIndex.intValue();
        }
        if (getContext() != null) { // if inserted..
            updateDataSet();
        }
    }
}
