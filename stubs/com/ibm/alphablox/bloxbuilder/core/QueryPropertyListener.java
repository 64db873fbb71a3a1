// Stand-in for the host report framework: passes a query bean's property changes on to a component's context.
package com.ibm.alphablox.bloxbuilder.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;

public class QueryPropertyListener implements PropertyChangeListener {

	private ContextImpl queryContext;
	private ContextImpl componentContext;

	/** Hands the query bean's configured properties on at once, then each later change. */
	public QueryPropertyListener(Context queryContext, ComponentContext componentContext) {
		this.queryContext = (ContextImpl) queryContext;
		this.componentContext = (ContextImpl) componentContext;
		if (this.queryContext.getDescriptor() != null) {
			for (Iterator i = this.queryContext.getDescriptor().getProperties().keySet().iterator(); i.hasNext(); ) {
				String name = (String) i.next();
				try {
					pass(name, this.queryContext.getPropertyValue(name));
				} catch (BloxBuilderException e) {
					this.queryContext.warn(e);
				}
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		try {
			pass(evt.getPropertyName(), evt.getNewValue());
		} catch (BloxBuilderException e) {
			throw new RuntimeException(e);
		}
	}

	private void pass(String name, Object value) throws BloxBuilderException {
		componentContext.setPropertyValue(name, value);
	}
}
