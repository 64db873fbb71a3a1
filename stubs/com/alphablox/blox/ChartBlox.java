// Stand-in for the analytics server API: the blox that charts a DataBlox's result set.
package com.alphablox.blox;

import com.alphablox.blox.uimodel.ChartBrixModel;

/**
 * Its model's getChart() is the ChartBrixModel, rebuilt from the DataBlox's result set on each
 * render.
 */
public class ChartBlox extends DataViewBlox {

	private ChartBrixModel chart = new ChartBrixModel("chart");

	public ChartBlox() {
		getBloxModel().setChart(chart);
	}

	protected void renderView(StringBuffer sb) {
		chart.update(getCurrentResultSet());
		chart.render(sb);
	}
}
