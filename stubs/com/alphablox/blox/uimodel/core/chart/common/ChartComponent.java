// Stand-in for the analytics server API: a part of a chart (e.g. a data series).
package com.alphablox.blox.uimodel.core.chart.common;

import com.alphablox.blox.uimodel.core.Component;

public class ChartComponent extends Component {

	public ChartComponent(String name) {
		super(name);
	}
}
