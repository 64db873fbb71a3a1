package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Expression to return all cells (rows) for a particular column specified by
 * the column index.
 */
public class ColumnN implements Expression
{

    // Bean properties
    private int columnIndex;

    /**
     * Initialize the expression implementation class by extracting relevant
     * items from the expression context - for example: the expression locale,
     * time zone, and username. How the items from the context are used is up
     * to each expression implementation class.
     *
     * @param context The expression context
     */
    public void initialize(ExpressionContext context)
    {
    }

    /**
     * Clean up any acquired resources at the end of normal expression
     * invocation.
     */
    public void destroy()
    {
    }
    
    /**
     * Get the index of the column to obtain all cell values for
     * 
     * @return The column index
     */
    public int getColumnIndex()
    {
        // Unlike CellAt, destroy does not reset this index, so a reused instance keeps the last
        // column set.
        return this.columnIndex;
    }
    
    /**
     * Set the index of the column to obtain all cell values for
     * 
     * @param columnIndex The column index
     */
    public void setColumnIndex(int columnIndex)
    {
        // Only negative indexes are rejected; a column past the end surfaces from getCellValue
        // during evaluate.
        if (columnIndex < 0)
            throw new IllegalArgumentException();
        
        this.columnIndex = columnIndex;
    }

    /**
     * Evaluate the current expression instance.
     *
     * @param data The input data
     * @return The expression results
     */
    public Object evaluate(Object data) throws Exception
    {
        if (data == null)
            return null;

        DataSet ds = (DataSet) data;
        final int rowCount = ds.getRowCount();
        // A DataSet with zero rows gives an empty array.
        Object[] values = new Object[rowCount];
        for (int i = 0 ; i < rowCount ; i++)
            values[i] = ds.getCellValue(i, this.columnIndex);

        return values;
    }
}
