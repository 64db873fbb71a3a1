// Stand-in for the analytics server API: a data series of a chart, with its points and the one selected.
package com.alphablox.blox.uimodel.core.chart;

import com.alphablox.blox.uimodel.core.chart.common.ChartComponent;
import com.alphablox.blox.uimodel.core.chart.common.ChartDataPoint;

public abstract class AbstractDataSeries extends ChartComponent {

	private ChartDataPoint[] points;
	private int selectedIndex = -1;

	protected AbstractDataSeries(String name, ChartDataPoint[] points) {
		super(name);
		this.points = points;
	}

	public ChartDataPoint getNativeDataPoint(int index) {
		return points[index];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
