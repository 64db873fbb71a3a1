// Stand-in for the analytics server API: a listener to the data changes of a DataBlox.
package com.alphablox.blox.data;

public interface DataChangedListener {

	void dataChanged(DataChangedEvent event);
}
