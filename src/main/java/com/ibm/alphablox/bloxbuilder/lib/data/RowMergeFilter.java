package com.ibm.alphablox.bloxbuilder.lib.data;

import com.ibm.alphablox.bloxbuilder.common.datatype.BeginEnd;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionException;
import com.ibm.alphablox.bloxbuilder.core.util.CoercionUtility;

/**
 * <p>
 * The result set is made up of a parent's rows and a merge DataSet's rows,
 * beginning with either the merge DataSet's rows, or the parent's rows.
 * </p>
 * <p>
 * If the data type for column "N" in the merge DataSet is assignable to
 * column "N" in the parent DataSet, then the data is left as-is.
 * Otherwise the first non-null value of column "N" in the merge DataSet
 * is checked: if it can be coerced to the parent type, values are coerced
 * to the parent type; if it cannot, column "N" is reported as
 * java.lang.String and the result set is populated by objects of type
 * java.lang.String in that column.
 * </p>
 * <p>
 * If the merged DataSet has more columns than the parent DataSet, the extra
 * columns will be ignored.
 * </p>
 * <p>
 * If the parent DataSet has more columns than the merged DataSet, the extra
 * columns will contain null values.
 * </p>
 * */

public class RowMergeFilter extends DataSetFilter
{
  private static final BeginEnd POSITION_DEFAULT = BeginEnd.END;
  private DataSet mergeDataSet;
  private BeginEnd position = POSITION_DEFAULT;

  /**
   * {@inheritDoc}
   */
  protected void resetAttributes()
  {
    this.mergeDataSet = null;
    this.position = POSITION_DEFAULT;
  }

  /**
   * {@inheritDoc}
   */
  protected DataSet createDataSet(
    DataSet parent)
    throws Exception
  {
    return new MergedRowsDataSet(parent);
  }

  /**
   * Returns the DataSet instance whose rows are merged with the rows
   * of the prior pipe component.
   * @return The data set whose rows are merged with the data set of the
   * prior pipe component
   */
  public DataSet getRowsToMerge()
  {
    return this.mergeDataSet;
  }

  /**
   * Sets the DataSet instance whose rows are merged with the rows
   * of the prior pipe component.
   * @param value The data set whose rows are merged with the data set
   * of the prior pipe component
   */
  public void setRowsToMerge(
    DataSet value)
    throws Exception
  {
    this.mergeDataSet = value;
    dataSetChanged();
  }

  /**
   * Returns at which end of the resulting merged set the merged rows
   * are positioned -- beginning or end.
   * @return The position of the merged rows in this merged data set
   */
  public BeginEnd getPosition()
  {
    return this.position;
  }

  /**
   * Sets whether the merged rows are positioned within the
   * resulting merged set at the beginning or end.
   * @param value The position of the merged rows in this merged
   * data set
   */
  public void setPosition(
    BeginEnd value)
    throws Exception
  {
    this.position = value;
    dataSetChanged();
  }

  /**
   * Wraps the parent and exposes parent rows and merge rows as one set; the merged position is
   * fixed when the instance is built, so later attribute changes need a new instance.
   */
  private class MergedRowsDataSet
    extends IdentityDataSet
  {
    private DataSet rowsToMerge;
    private int parentRowStart;
    private int parentRowEnd;
    private int mergedRowStart;
    private int parentColumnCount;
    private int mergedColumnCount;
    private int totalRows;
    private Class[] columnTypes;

    public MergedRowsDataSet(
      final DataSet parent)
      throws Exception
    {
      super(parent);

      // A missing merge set is replaced by an empty set, so the rest of the class can read row and
      // column counts without null checks.
      this.rowsToMerge = getRowsToMerge();
      if( this.rowsToMerge == null )
      {
        this.rowsToMerge = new DataSetImpl( getContext() );
      }

      int parentRows = parent.getRowCount();
      int mergedRows = this.rowsToMerge.getRowCount();
      // With BEGIN and 3 merge rows over 5 parent rows, merge rows are 0..2 and parent rows 3..7;
      // with END, parent rows are 0..4 and merge rows 5..7.
      if( getPosition() == BeginEnd.BEGIN )
      {
        this.mergedRowStart = 0;
        this.parentRowStart = mergedRows;
      }
      else
      {
        this.parentRowStart = 0;
        this.mergedRowStart = parentRows;
      }

      // Inclusive end index; with no parent rows it is one below the start, so no row index falls
      // in the parent range.
      this.parentRowEnd = this.parentRowStart + parentRows - 1;
      this.parentColumnCount = parent.getColumnCount();
      this.mergedColumnCount = this.rowsToMerge.getColumnCount();
      this.totalRows = parentRows + mergedRows;

      if( mergedRows > 0 )
      {
        // Only columns present in both sets are checked, because parent columns beyond the merge
        // set's width read as null.
        int dataPopulatedColumns = 
         this.parentColumnCount > this.mergedColumnCount
          ? this.mergedColumnCount
          : this.parentColumnCount;
        // Sized to the parent's width; a null entry means the parent's own type is reported.
        this.columnTypes = new Class[this.parentColumnCount];
        for( int colIndex = 0; colIndex < dataPopulatedColumns; colIndex++ )
        {
          Class parentColumnType = getColumnType( colIndex );
          if( ! parentColumnType.isAssignableFrom(
                  this.rowsToMerge.getColumnType( colIndex ) ) )
          {
            // Only the first non-null merged value is tried for coercion
            Object valueToCheck =
              this.rowsToMerge.getCellValue( 0, colIndex );
            for( int rowIndex = 1;
                 rowIndex < mergedRows && valueToCheck == null;
                 rowIndex++ )
            {
              valueToCheck =
                this.rowsToMerge.getCellValue( rowIndex, colIndex );
            }
            // If every merge value in the column is null, the parent type is kept.
            if( valueToCheck != null )
            {
              try
              {
                // The result is discarded; the call only tests whether coercion succeeds, and on
                // success the parent type stays in effect.
                CoercionUtility.coerceValue(
                  valueToCheck, parentColumnType );
              }
              catch( CoercionException ce )
              {
                this.columnTypes[colIndex] = String.class;
              }
            }
          }
        }
      }
    }

    public Object getCellValue(
      int rowIndex,
      int colIndex )
      throws Exception
    {
      Object returnValue = null;

      // Requests outside the merged bounds are passed to the parent unchanged.
      if( colIndex >= 0 && colIndex < this.parentColumnCount &&
          rowIndex >= 0 && rowIndex < this.totalRows )
      {
        boolean getFromParent =
          rowIndex >= this.parentRowStart &&
          rowIndex <= this.parentRowEnd;

        // This may be String when the column was marked uncoercible, so parent cells are also
        // converted to it.
        Class internalType = getColumnType( colIndex );
        if ( internalType == null )
        {
          internalType = Object.class;
        }

        if( ! getFromParent )
        {
          // Parent columns with no counterpart in the merge set read as null for merge rows.
          if ( colIndex >= this.mergedColumnCount ) 
          {
            return null;
          }
          returnValue =
            this.rowsToMerge.getCellValue(
              rowIndex - this.mergedRowStart, colIndex );
          Class cellType = this.rowsToMerge.getColumnType( colIndex );
          if ( cellType == null )
          {
            cellType = Object.class;
          }
          // Coercion is skipped when the merge column's declared type already fits, so those
          // values pass through untouched.
          if( !internalType.isAssignableFrom( cellType ) )
          {
            returnValue =
              CoercionUtility.coerceValue( returnValue, internalType );
          }
        }
        else
        {
          returnValue =
            super.getCellValue( rowIndex - this.parentRowStart, colIndex );
          // Checked per value, because the reported type may differ from the parent's declared
          // one.
          if( !internalType.isInstance( returnValue ) )
          {
            returnValue =
              CoercionUtility.coerceValue( returnValue, internalType );
          }
        }
      }
      else
      {
        returnValue = super.getCellValue( rowIndex, colIndex );
      }
      return returnValue;
    }

    public int getRowCount()
    {
      return this.totalRows;
    }

    public Class getColumnType(
      int colIndex)
      throws Exception
    {
      if( this.columnTypes != null &&
          colIndex >= 0 && colIndex < this.columnTypes.length &&
          this.columnTypes[colIndex] != null )
      {
        return this.columnTypes[colIndex];
      }
      else
      {
        return super.getColumnType( colIndex );
      }
    }

    public Class getColumnType(
      String colName)
      throws Exception
    {
      // Name lookups resolve to an index so the overridden column types also apply to names.
      int colIndex = super.getColumnIndex( colName );
      if( colIndex >= 0 )
      {
        return getColumnType( colIndex );
      }
      else
      {
        return super.getColumnType( colName );
      }
    }
  }
}
