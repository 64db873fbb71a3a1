// Stand-in for the analytics server API: a chart of a UI model holding data series.
package com.alphablox.blox.uimodel.core.chart;

import com.alphablox.blox.uimodel.BloxModel;
import com.alphablox.blox.uimodel.core.ComponentContainer;
import com.alphablox.blox.uimodel.core.chart.common.ChartComponent;
import com.alphablox.blox.uimodel.core.chart.common.ChartDataPoint;
import com.alphablox.blox.uimodel.core.event.SelectedEvent;

public class Chart extends ComponentContainer {

	private ChartComponent selected;

	public Chart(String name) {
		super(name);
	}

	public AbstractDataSeries addSeries(String name, ChartDataPoint[] points) {
		AbstractDataSeries series = new AbstractDataSeries(name, points) {};
		add(series);
		return series;
	}

	public ChartComponent getSelectedChartComponent() {
		return selected;
	}

	/**
	 * The user clicks point index of the series: the series becomes the selection and a
	 * SelectedEvent of this chart goes through its model.
	 */
	public void selectDataPoint(int series, int index) throws Exception {
		AbstractDataSeries s = (AbstractDataSeries) get(series);
		s.setSelectedIndex(index);
		selected = s;
		BloxModel model = getModel();
		if (model == null) {
			throw new IllegalStateException("Chart " + getName() + " is in no model");
		}
		model.fireEvent(new SelectedEvent(this));
	}
}
