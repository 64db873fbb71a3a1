package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.rdb.RDBMetaData;
import com.alphablox.blox.data.rdb.Table;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

/**
 * <p>
 * Extractor that returns a data set containing the catalog, schema,
 * name and type of all the tables available in a given schema
 * (or in all schemas if none is given), as defined in the
 * DataBlox metadata.
 * </p>
 * <p>
 * This extractor must be used in the context of a {@link DataBlox}
 * whose metadata is relational.
 * </p>
 * */

public class TableNameExtractor extends DataSetExtractor
{
  private String schemaName;

  /**
   * {@inheritDoc}
   */
  protected void resetAttributes()
  {
    this.schemaName = null;
    super.resetAttributes();
  }

  /**
   * {@inheritDoc}
   */
  protected com.ibm.alphablox.bloxbuilder.core.DataSet createDataSet()
    throws Exception
  {
    DataBlox dataBlox = getDataBlox();
    if( dataBlox == null )
    {
      return null;
    }

    DataSetImpl returnValue = new DataSetImpl( getContext() );
    returnValue.addColumn( "Catalog" );
    returnValue.addColumn( "Schema" );
    returnValue.addColumn( "Name" );
    returnValue.addColumn( "Type" );
    returnValue.setColumnType( "Catalog", String.class );
    returnValue.setColumnType( "Schema", String.class );
    returnValue.setColumnType( "Name", String.class );
    returnValue.setColumnType( "Type", String.class );

    try
    {
      MetaData metaData = dataBlox.getMetaData();
      // Table listing needs relational metadata; any other kind is reported as an extractor error
      // naming the context id.
      if ( ! ( metaData instanceof RDBMetaData ) )
      {
        throw new ExtractorException(
          -58201,
            new String[]{ getContext().getID() } );
      }

      RDBMetaData rdbMetaData = (RDBMetaData)metaData;

      Table[] tables = rdbMetaData.getTables();
      int currentRow = 0;
      for( int i = 0;
           i < tables.length;
           i++ )
      {
        Table table = tables[i];
        String tableSchema = table.getSchema();
        // A null schema name selects tables from every schema; otherwise the match is exact and
        // case-sensitive.
        if ( this.schemaName == null ||
             this.schemaName.equals( tableSchema ) )
        {
          returnValue.setCellValue(
            currentRow, 0, table.getCatalog() );
          returnValue.setCellValue(
            currentRow, 1, tableSchema );
          returnValue.setCellValue(
            currentRow, 2, table.getName() );
          returnValue.setCellValue(
            currentRow, 3, table.getType() );
          // Rows are written only for matching tables, so the result has no gaps.
          currentRow++;
        }
      }
    }
    catch ( ServerBloxException sbe )
    {
      // Server errors are reported through the context and the rows gathered so far are still
      // returned.
      getContext().error( sbe );
    }

    return returnValue;
  }

  /**
   * {@inheritDoc}
   */
  protected boolean needToUpdateDataSet(
    DataChangedEvent event)
  {
    return event.getType() == 1;
  }

  /**
   * Returns the name of the schema whose tables' names will
   * be returned by this extractor.
   * @return The schema name whose tables' names will be returned
   */
  public String getSchemaName()
  {
    return this.schemaName;
  }
  /**
   * Sets the name of the schema whose tables' names will
   * be returned by this extractor.
   * @param value The schema name whose tables' names will be returned
   */
  public void setSchemaName(
    String value)
    throws BloxBuilderException
  {
    this.schemaName = value;
    // Before a context exists, only the name is stored, and the data set is not refreshed.
    if( getContext() != null )
    {
      updateDataSet();
    }
  }
}
