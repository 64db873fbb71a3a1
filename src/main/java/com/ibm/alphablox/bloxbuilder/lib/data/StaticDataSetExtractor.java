package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.data.DataChangedEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;

/**
 * <p>
 * This extractor holds a static data set and returns it.
 * </p>
 * */

public class StaticDataSetExtractor extends DataSetExtractor
{
  private DataSet dataSet;

  /**
   * {@inheritDoc}
   */
  protected com.ibm.alphablox.bloxbuilder.core.DataSet createDataSet()
    throws Exception
  {
    return this.dataSet;
  }

  /**
   * {@inheritDoc}
   */
  protected boolean needToUpdateDataSet
    (DataChangedEvent event)
  {
    // The held set never changes in response to data events; it is replaced only through
    // setDataSet.
    return false;
  }

  /**
   * Returns the data set returned by this extractor.
   * @return This extractor's data set
   */
  public DataSet getDataSet()
  {
    return this.dataSet;
  }

  /**
   * Sets the data set to be returned by this extractor.
   * @param dataSet This extractor's data set
   */
  public void setDataSet(
    DataSet dataSet)
    throws BloxBuilderException
  {
    this.dataSet = dataSet;
    // The new set is pushed out immediately, even when it is null.
    updateDataSet();
  }
}
