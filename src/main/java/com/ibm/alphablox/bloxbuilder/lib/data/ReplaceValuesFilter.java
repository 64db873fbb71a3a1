/*
 * Replaces values in one named column using a lookup built from the fromValues and toValues
 * arrays, and coerces that column to a chosen type. createDataSet wraps each input in a
 * MappedDataSet, which builds its lookup, column index and result type once in its constructor
 * from the filter's current attributes. An existing wrapper does not see later changes, which is
 * why every setter calls dataSetChanged. Other columns pass through unchanged.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionException;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;
import com.ibm.alphablox.bloxbuilder.core.util.TypeUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces values in a column with new values. Replacement values are given as two parallel
 * arrays, one containing source values and the other containing replacement values in the
 * corresponding position. The arrays must be of the same length for any replacement to apply.
 */
public class ReplaceValuesFilter extends DataSetFilter {
    
    // attributes
    
    private String valuesColumnName;
    
    private Object[] fromValues;
    
    private Object[] toValues;
    
    private String targetColumnType;
    
    /**
     * The Class parsed from targetColumnType. When it is null, the mapped column's type comes from
     * the element type of the toValues array.
     */
    private Class targetType;

    
    /*
     **********************
     * Overridden methods *
     **********************
     */
    
    protected void resetAttributes() {
        valuesColumnName = null;
        fromValues = null;
        toValues = null;
    }
    
    protected DataSet createDataSet(DataSet input) throws Exception {
        return new MappedDataSet(input);
    }
    
    
    /*
     ********************
     * Attribute access *
     ********************
     */
    
    public String getValuesColumnName() {
        return valuesColumnName;
    }
    
    public void setValuesColumnName(String valuesColumnName) throws Exception {
        this.valuesColumnName = valuesColumnName;
        dataSetChanged();
    }
    
    public Object[] getFromValues() {
        return fromValues;
    }
    
    public void setFromValues(Object[] from) throws Exception {
        this.fromValues = from;
        dataSetChanged();
    }
    
    public Object[] getToValues() {
        return toValues;
    }
    
    public void setToValues(Object[] to) throws Exception {
        this.toValues = to;
        dataSetChanged();
    }
    
    public String getTargetColumnType() {
        return targetColumnType;
    }
    
    public void setTargetColumnType(String type) throws Exception {
        // An unparseable type name throws before either field changes, so the previous type stays
        // in force.
        Class clazz= TypeUtility.parseType(type); 
        if(clazz == null) {
            throw new CoercionException(-52205,new String[]{type});
        }
        this.targetColumnType = type;
        this.targetType = clazz;
        dataSetChanged();
    }
    
    /*
     ****************
     * MappedDataSet *
     ****************
     */
    
    private class MappedDataSet extends IdentityDataSet {
        
        private Map valueMap = new HashMap();
        
        private int columnIndex = -1;
        
        private Class columnType;
        
        public MappedDataSet(DataSet dataSet) {
            super(dataSet);
            // The column is resolved once, from the filter's current column name.
            columnIndex = super.getColumnIndex(getValuesColumnName());
            Object[] fromValues = new Object[0];
            Object[] toValues = new Object[0];
            
            if(getFromValues() != null)
                fromValues = getFromValues();
            if(getToValues() != null )
                toValues = getToValues();
            
            //determine the result column type
            columnType = targetType;
            if(columnType == null){
                // With no explicit type, the array's element type decides: a String[] gives
                // String, while a plain Object[], including the empty default, gives Object.
                columnType = toValues.getClass().getComponentType();
            }
                   
            // If the arrays differ in length the map stays empty, so no value is replaced, but the
            // column is still coerced.
            if (fromValues != null && toValues != null
                    && fromValues.length == toValues.length) {
                for (int i = 0; i < fromValues.length; i++) {
                    // missing values are keyed by their string form
                    if (isMissingValue(fromValues[i])) {
                        valueMap.put(fromValues[i].toString(), toValues[i]);
                    } else {
                        valueMap.put(fromValues[i], toValues[i]);
                    }
                }
            }
        }

        /**
         * In the target column the raw value is looked up, with missing values matched by their
         * string form. A non-null replacement is coerced to columnType only when it is not already
         * assignable, and the result is stored back in the map. An unmapped value, or one mapped
         * to null, is coerced directly. Example: with from {"A"}, to {"1"} and an Integer target,
         * the cell "A" becomes "1" coerced to Integer, while an unmapped cell goes straight to
         * coerceValue.
         */
        public Object getCellValue(int row, int col) throws Exception {
            Object value = super.getCellValue(row, col);
            if (columnIndex != col) {
                return value;
            }
            Object key = value;
            
            // missing values are keyed by their string form
            if (isMissingValue(key)) {
                key = key.toString();
            }
            Object coercedValue = null;
            if(valueMap.containsKey(key)){
                coercedValue = valueMap.get(key);
            }
            if (coercedValue != null) {
                if (! columnType.isAssignableFrom(coercedValue.getClass())) {
                    coercedValue = CoercionUtility.coerceValue(coercedValue,columnType);
                    valueMap.put(value,coercedValue);
                }
            } else {
                coercedValue = CoercionUtility.coerceValue(value,columnType);
            }
            return coercedValue;
        }
        
        public Class getColumnType(int col) throws Exception{
            // Only the mapped column reports the chosen type; every other column reports the
            // input's type.
            if(columnIndex != col)
                return super.getColumnType(col);
            else
               return columnType; 
        }
        
        public Class getColumnType(String columnKey) throws Exception{
            // The key is turned into an index first, so lookups by name and by index agree on
            // which column is mapped.
            int col = super.getColumnIndex(columnKey);
            if(this.columnIndex != col)
                return super.getColumnType(columnKey);
            else
               return columnType; 
        }
    }
    
}
