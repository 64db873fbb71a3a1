package com.ibm.alphablox.bloxbuilder.lib.component;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;

/**
 * Provides a fairly generic implementation of the {@link Component} interface, 
 * in order to save implementers of the interface from having to implement new 
 * method signatures when the interface is changed.
 */
public abstract class AbstractComponent implements Component {

	/* (non-Javadoc)
	 * @see com.ibm.alphablox.bloxbuilder.core.Component#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String propertyName, Object newValue)
			throws BloxBuilderException {
		// the new value is stored on the component's context
		((ContextImpl)getContext()).setPropertyValue(propertyName, newValue);
	}
	
	/**
	 * Returns the context associated with this component
	 * @return the context
	 */
	protected abstract ComponentContext getContext();

}
