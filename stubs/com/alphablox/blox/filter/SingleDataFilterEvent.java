// Stand-in for the analytics server API: event handed to data filters for an action on one member.
package com.alphablox.blox.filter;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.data.mdb.TupleMember;

public class SingleDataFilterEvent {
	private DataBlox dataBlox;
	private TupleMember member;
	private boolean cancelled;

	public SingleDataFilterEvent(DataBlox dataBlox, TupleMember member) {
		this.dataBlox = dataBlox;
		this.member = member;
	}

	public TupleMember getMember() {
		return member;
	}

	public DataBlox getDataBlox() {
		return dataBlox;
	}

	/**
	 * Vetoes the action: the DataBlox does not carry it out.
	 */
	public void cancelEvent() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
