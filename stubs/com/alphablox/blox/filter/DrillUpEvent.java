// Stand-in for the analytics server API: event handed to drill-up filters before a drill-up.
package com.alphablox.blox.filter;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.data.mdb.TupleMember;

public class DrillUpEvent extends SingleDataFilterEvent {

	public DrillUpEvent(DataBlox dataBlox, TupleMember member) {
		super(dataBlox, member);
	}
}
