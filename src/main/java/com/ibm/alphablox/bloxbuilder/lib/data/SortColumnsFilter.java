package com.ibm.alphablox.bloxbuilder.lib.data;

import com.ibm.alphablox.bloxbuilder.common.datatype.SortDirection;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

import java.util.Arrays;

/**
 * <p>
 * A data set object that reorders the rows of another data set
 * according to values in one or more columns in that data set
 * </p>
 * <p>
 * If multiple columns are specified to sort by, rows are compared
 * using the first column, with ties going to the second column, etc.
 * </p>
 * <p>
 * By default, null values are sorted after non-null values, no matter
 * which order has been chosen.
 * </p>
 * */

public class SortColumnsFilter extends DataSetFilter
{
  private static final SortDirection DIRECTION_DEFAULT= SortDirection.ASCENDING;
  private static final boolean NULLS_LAST_DEFAULT = true;
  private String[] sortColumnNames;
  private SortDirection direction = DIRECTION_DEFAULT;
  private boolean nullsLast = NULLS_LAST_DEFAULT;

  /**
   * {@inheritDoc}
   */
  protected void resetAttributes()
  {
    this.sortColumnNames = null;
    this.direction = DIRECTION_DEFAULT;
    this.nullsLast = NULLS_LAST_DEFAULT;
  }

  /**
   * {@inheritDoc}
   */
  protected DataSet createDataSet(
    DataSet parent)
    throws Exception
  {
    return new SortedDataSet(parent);
  }

  /**
   * Returns the list of names of columns whose values will be used
   * to sort the rows.
   * @return The column names used to determine row order
   */
  public String[] getSortColumnNames()
  {
    return this.sortColumnNames;
  }

  /**
   * Sets the list of names of columns whose values will be used
   * to sort the rows.
   * @param names The column names used to determine row order
   */
  public void setSortColumnNames(
    String[] names)
    throws Exception
  {
    this.sortColumnNames = names;
    dataSetChanged();
  }

  /**
   * Returns whether rows will be sorted
   * in ascending or descending order.
   * @return The direction to sort by
   */
  public SortDirection getDirection()
  {
    return this.direction;
  }

  /**
   * Sets whether rows will be sorted
   * in ascending or descending order.
   * @param value The direction to sort by
   */
  public void setDirection(
    SortDirection value)
    throws Exception
  {
    this.direction = value;
    dataSetChanged();
  }

  /**
   * Returns whether rows whose sort column values are null will
   * be sorted as if those values were less than or greater than
   * the other, non-null values.
   * @return true If rows with null values for sorted columns will
   * be grouped last in the result; false if they will occur
   * first.
   */
  public boolean isNullsLast()
  {
    return this.nullsLast;
  }

  /**
   * Sets whether rows whose sort column values are null will
   * be sorted as if those values were less than or greater than
   * the other, non-null values.
   * @param value true If rows with null values for sorted columns
   * will be grouped last in the result; false if they will occur
   * first.
   */
  public void setNullsLast(
    boolean value)
    throws Exception
  {
    this.nullsLast = value;
    dataSetChanged();
  }

  private class SortedDataSet
    extends IdentityDataSet
  {
    private int[] sortedRows;
    private int directionFactor;

    public SortedDataSet(
      final DataSet parent)
      throws Exception
    {
      super(parent);

      // Applied to each non-null comparison, so nulls stay where isNullsLast puts them in either
      // direction.
      this.directionFactor =
        SortDirection.DESCENDING == getDirection()
        ? -1 : 1;

      String[] names = getSortColumnNames();
      int[] columns = null;
      // Without sort columns, the rows are ordered by the first column.
      if ( names == null || names.length == 0 )
      {
        columns = new int[] { 0 };
      }
      else
      {
        columns = new int[names.length];
        // Names are stored in reverse order so the last named column is sorted first and the first
        // named column last. Because Arrays.sort on objects is stable, the first name becomes the
        // primary key, with later names breaking ties.
        for( int i = names.length - 1;
             i >= 0;
             i-- )
        {
          columns[names.length - i - 1] = 
            super.getColumnIndex(names[i]);
          if(  columns[names.length - i - 1] < 0 )
          {
            throw 
              new ExtractorException( 
                -58209,
                new String[]
                {
                  getContext().toString(),
                  names[i]
                } );
          }
        }
      }

      ValueRowPair[] valRows = createSortedRows( parent, columns, 0 );
      applySort( valRows );
      if( columns.length > 1 )
      {
        for( int i = 1;
             i < columns.length;
             i++ )
        {
          // Later passes read through this instance, so they see the order produced by the earlier
          // passes.
          valRows = createSortedRows( this, columns, i );
          applySort( valRows );
        }
      }
    }

    private ValueRowPair[] createSortedRows(
      DataSet parent,
      int[] columns,
      int colNum)
      throws Exception
    {
          ValueRowPair[] valRows =
            new ValueRowPair[parent.getRowCount()];
          for( int i = 0;
               i < parent.getRowCount();
               i++ )
          {
            Object cellValue =
              parent.getCellValue( i, columns[colNum] );
            valRows[i] = new ValueRowPair( cellValue, i );
          }
      return valRows;
    }

    private void applySort(
      ValueRowPair[] valRows )
    {
      Arrays.sort( valRows );
      // Composes the new order with the previous one. Sorted positions index into the current
      // view, so they are mapped back to parent rows through lastRows.
      int[] lastRows = this.sortedRows;
      this.sortedRows = new int[valRows.length];
      for( int i = 0;
           i < valRows.length;
           i++ )
      {
        if( lastRows == null )
        {
          this.sortedRows[i] = valRows[i].getRow();
        }
        else
        {
          this.sortedRows[i] = lastRows[valRows[i].getRow()];
        }
      }
    }

    public Object getCellValue(
      int rowIndex,
      int colIndex)
      throws Exception
    {
      // A row index outside the parent's range fails on the array lookup.
      return super.getCellValue( this.sortedRows[rowIndex], colIndex );
    }

    private class ValueRowPair implements Comparable
    {
      private Object value;
      private int row;

      public ValueRowPair(
        Object value,
        int row)
      {
        this.value = value;
        this.row = row;
      }

      public int getRow()
      {
        return this.row;
      }

      public int compareTo(
        Object anotherPair)
      {
        Object val1 = this.value;
        Object val2 = ( (ValueRowPair) anotherPair).value;

        if( val1 == null && val2 == null )
        {
          return 0;
        }
        if( val1 == null )
        {
          // Nulls ignore directionFactor, so their placement depends only on isNullsLast.
          return isNullsLast() == true ? 1 : -1;
        }
        if( val2 == null )
        {
          return isNullsLast() == true ? -1 : 1;
        }

        try
        {
          return directionFactor * ( (Comparable) val1).compareTo( val2 );
        }
        catch( ClassCastException cce )
        {
          // Numbers of different classes are compared by their decimal string value, e.g. Integer
          // 3 against Double 2.5 compares 3.0 with 2.5.
          if( val1 instanceof Number && val2 instanceof Number )
          {
            Double nval1 = new Double( val1.toString() );
            Double nval2 = new Double( val2.toString() );
            return directionFactor * nval1.compareTo( nval2 );
          }

          // Other incomparable values fall back to comparing their strings.
          String sval1 = val1.toString();
          String sval2 = val2.toString();

          return directionFactor * sval1.compareTo( sval2 );
        }
      }

    }

  }
}
