/*
 * Builds a six-column table with one row for each member of each tuple on the slicer axis of a
 * DataBlox's multidimensional result set. createDataSet first defines the columns and their types,
 * then walks the tuples and their members in order, writing the dimension names, member names,
 * generation level and leaf flag. A result set that is not an MDBResultSet raises an
 * ExtractorException. A ServerBloxException is passed to the context, and whatever rows were
 * already filled are still returned. needToUpdateDataSet decides which change events rebuild the
 * table.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Axis;
import com.alphablox.blox.data.mdb.AxisDimension;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Tuple;
import com.alphablox.blox.data.mdb.TupleMember;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

/**
 * <p>
 * Extractor that builds a DataSet made up of all the information contained
 * in the slicer axis of a result set.
 * </p>
 * <p>
 * This extractor must be used in the context of a {@link DataBlox}
 * defined on the page.  If the result set associated with the DataBlox
 * is not multi-dimensional, this extractor will throw an exception.
 * </p>
 * */

public class SlicerExtractor extends DataSetExtractor
{

  /**
   * {@inheritDoc}
   */
  protected DataSet createDataSet() throws Exception
  {
    // Without a DataBlox there is nothing to read, so null is returned before any columns are
    // built.
    DataBlox dataBlox = getDataBlox();
    if( dataBlox == null )
    {
      return null;
    }

    DataSetImpl returnValue = new DataSetImpl( getContext() );
    returnValue.addColumn( "DimensionDisplayName" );
    returnValue.setColumnType( "DimensionDisplayName", String.class );
    returnValue.addColumn( "DimensionUniqueName" );
    returnValue.setColumnType( "DimensionUniqueName", String.class );
    returnValue.addColumn( "MemberDisplayName" );
    returnValue.setColumnType( "MemberDisplayName", String.class );
    returnValue.addColumn( "MemberUniqueName" );
    returnValue.setColumnType( "MemberUniqueName", String.class );
    returnValue.addColumn( "MemberLevel" );
    returnValue.setColumnType( "MemberLevel", Integer.class );
    returnValue.addColumn( "MemberLeaf" );
    returnValue.setColumnType( "MemberLeaf", Boolean.class );

    try
    {
      ResultSet rs = dataBlox.getResultSet();

      // This is also true when rs is null, because instanceof is false for null.
      if ( ! ( rs instanceof MDBResultSet ) )
      {
        throw new ExtractorException(
          -58202,
          new String[]{ getContext().toString() } );
      }

      MDBResultSet mdbrs = (MDBResultSet)rs;

      int axisIndex = mdbrs.getSlicerAxisIndex();
      Axis mdbAxis = mdbrs.getAxis( axisIndex );

      // currentRow keeps counting across all tuples, so the rows stay contiguous: tuples with
      // three and two members fill rows 0 to 4.
      int currentRow = 0;
      int tupleCount = mdbAxis.getTupleCount();
      for( int tupleIndex = 0;
           tupleIndex < tupleCount;
           tupleIndex++ )
      {
        Tuple tuple = mdbAxis.getTuple( tupleIndex );
        int memberCount = tuple.getMemberCount();
        for( int memberIndex = 0;
             memberIndex < memberCount;
             memberIndex++ )
        {
          TupleMember member = tuple.getMember( memberIndex );
          AxisDimension dimension = member.getDimension();

          // Column indexes 0 to 5 follow the order of the addColumn calls above, so reordering
          // those calls would put values in the wrong columns.
          returnValue.setCellValue(
            currentRow, 0, dimension.getDisplayName() );
          returnValue.setCellValue(
            currentRow, 1, dimension.getUniqueName() );
          returnValue.setCellValue(
            currentRow, 2, member.getDisplayName() );
          returnValue.setCellValue(
            currentRow, 3, member.getUniqueName() );
          returnValue.setCellValue(
            currentRow, 4, new Integer( member.getGenerationLevel() ) );
          returnValue.setCellValue(
            currentRow, 5, new Boolean( member.isLeaf() ) );
          
          currentRow++;
        }
      }
    }
    catch( ServerBloxException sbe )
    {
      // The error is reported, not rethrown, so the caller still gets the typed columns and any
      // rows written before the failure.
      getContext().error( sbe );
    }

    return returnValue;
  }

  /**
   * {@inheritDoc}
   */
  protected boolean needToUpdateDataSet(
    DataChangedEvent event )
  {
    // Only these three event type codes rebuild the slicer table; any other event keeps the
    // current data set.
    int type = event.getType();
    return ( type == 2 ||
             type == 1 ||
             type == 5 );
  }
}
