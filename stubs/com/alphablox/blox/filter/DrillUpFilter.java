// Stand-in for the analytics server API: filter a DataBlox consults before each drill-up.
package com.alphablox.blox.filter;

public interface DrillUpFilter {
	void drillUp(DrillUpEvent event) throws Exception;
}
