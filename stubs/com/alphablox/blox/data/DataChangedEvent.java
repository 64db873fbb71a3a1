// Stand-in for the analytics server API: a DataBlox's notice that its data changed.
package com.alphablox.blox.data;

import com.alphablox.blox.DataBlox;

public class DataChangedEvent {

	/** The DataBlox connected to its data source, so its metadata is new. */
	public static final int METADATA_CHANGED = 1;

	/** The DataBlox ran its query and has a new result set. */
	public static final int RESULT_SET_CHANGED = 2;

	/** Selected members changed the current result set. */
	public static final int SELECTION_CHANGED = 5;

	private DataBlox dataBlox;
	private int type;

	public DataChangedEvent(DataBlox dataBlox, int type) {
		this.dataBlox = dataBlox;
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
