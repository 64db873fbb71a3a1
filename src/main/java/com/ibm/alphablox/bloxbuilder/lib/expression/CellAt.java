package com.ibm.alphablox.bloxbuilder.lib.expression;

import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.Expression;
import com.ibm.alphablox.bloxbuilder.core.ExpressionContext;

/**
 * Expression to return the value of a specified cell in the input
 * data table.
 */
public class CellAt implements Expression
{

    // Bean properties
    private int rowIndex = 0;
    /**
     * Both indexes default to 0, so an unconfigured instance reads the top left cell.
     */
    private int columnIndex = 0;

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
        // Returns the indexes to 0 so a reused instance starts from the top left cell.
        this.rowIndex = 0;
        this.columnIndex = 0;
    }
    
    /**
     * Get the zero-based row index of the specified cell
     * 
     * @return The row index
     */
    public int getRowIndex()
    {
        return this.rowIndex;
    }
    
    /**
     * Set the zero-based row index of the specified cell
     * 
     * @param rowIndex The row index
     */
    public void setRowIndex(int rowIndex)
    {
        // Only negative values are rejected here; an index beyond the table size is left for
        // getCellValue to handle.
        if (rowIndex < 0)
            throw new IllegalArgumentException();
        
        this.rowIndex = rowIndex;
    }

    /**
     * Get the zero-based column index of the specified cell
     * 
     * @return The column index
     */
    public int getColumnIndex()
    {
        return this.columnIndex;
    }
    
    /**
     * Set the zero-based column index of the specified cell
     * 
     * @param columnIndex The column index
     */
    public void setColumnIndex(int columnIndex)
    {
        // As with the row index, only negative values are rejected; the upper bound depends on the
        // DataSet given at evaluation.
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
        
        // The input must be a DataSet. Whatever getCellValue throws for an out-of-range cell
        // propagates from evaluate.
        return ((DataSet)data).getCellValue(this.rowIndex, this.columnIndex);
    }
}
