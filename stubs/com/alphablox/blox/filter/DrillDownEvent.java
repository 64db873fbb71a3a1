// Stand-in for the analytics server API: event handed to drill-down filters before a drill-down.
package com.alphablox.blox.filter;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.data.mdb.TupleMember;

public class DrillDownEvent extends SingleDataFilterEvent {
	private int drillDownOption;

	/**
	 * @param drillDownOption 1 = next generation, 2 or 3 = down to the leaf descendants,
	 *        anything else = the member's own generation.
	 */
	public DrillDownEvent(DataBlox dataBlox, TupleMember member, int drillDownOption) {
		super(dataBlox, member);
		this.drillDownOption = drillDownOption;
	}

	public int getDrillDownOption() {
		return drillDownOption;
	}
}
