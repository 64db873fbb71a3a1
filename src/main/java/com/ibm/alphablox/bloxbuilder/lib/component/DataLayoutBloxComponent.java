/*
 * Builds a data view component whose proxy is a DataLayoutBloxProxy and whose blox, made on first
 * render by the base class, is a DataLayoutBlox; rendering, properties and data blox binding all
 * come from the base class.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataLayoutBlox;
import com.alphablox.blox.DataViewBlox;
import com.ibm.alphablox.bloxbuilder.common.proxy.DataLayoutBloxProxy;

public class DataLayoutBloxComponent extends DataViewBloxComponent
{
	/***********************************************************************
	 * Constructors
	 ***********************************************************************/
    public DataLayoutBloxComponent() 
    {
    	super(new DataLayoutBloxProxy());
	}
    
	/***********************************************************************
	 * Public and Protected Methods
	 ***********************************************************************/
	
	protected DataViewBlox createBlox() 
	{
	    return new DataLayoutBlox();
	}
}
