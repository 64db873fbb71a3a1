// Stand-in for the host report framework: the interface of a query bean.
package com.ibm.alphablox.bloxbuilder.core;

import java.beans.PropertyChangeListener;

public interface Query {
	public void initialize(QueryContext context);

	public void destroy() throws Exception;

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);

	public PropertyChangeListener[] getPropertyChangeListeners();
}
