package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Expression to return all cells (rows) for a particular column specified by
 * the column name.
 */
public class Column implements Expression
{

    // Bean properties
    private String columnName;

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
        this.columnName = null;
    }
    
    /**
     * Get the name of the column to retrieve
     * 
     * @return The column name
     */
    public String getColumnName()
    {
        return this.columnName;
    }
    
    /**
     * Set the name of the column to retrieve
     * 
     * @param columnName The column name
     */
    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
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
        // An unknown column name gives a negative index, and the expression then returns null
        // rather than an array.
        final int column = ds.getColumnIndex(this.columnName);
        if (column < 0)
        {
            return null;
        }

        final int rowCount = ds.getRowCount();
        // One entry per row, in row order; a DataSet with no rows gives an empty array, not null.
        Object[] values = new Object[rowCount];
        for (int i = 0 ; i < rowCount ; i++)
            values[i] = ds.getCellValue(i, column);

        return values;
    }
}
