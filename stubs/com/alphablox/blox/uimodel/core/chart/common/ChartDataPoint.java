// Stand-in for the analytics server API: one data point of a chart (its series and group positions).
package com.alphablox.blox.uimodel.core.chart.common;

public class ChartDataPoint {

	private int series;
	private int group;

	public ChartDataPoint(int series, int group) {
		this.series = series;
		this.group = group;
	}

	public int getSeries() {
		return series;
	}

	public int getGroup() {
		return group;
	}
}
