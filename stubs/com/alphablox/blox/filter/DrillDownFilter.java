// Stand-in for the analytics server API: filter a DataBlox consults before each drill-down.
package com.alphablox.blox.filter;

public interface DrillDownFilter {
	void drillDown(DrillDownEvent event) throws Exception;
}
