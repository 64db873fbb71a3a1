// Stand-in for the analytics server API: the chart part of a ChartBlox's UI model, built from the result set.
package com.alphablox.blox.uimodel;

import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Axis;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Tuple;
import com.alphablox.blox.uimodel.core.chart.AbstractDataSeries;
import com.alphablox.blox.uimodel.core.chart.Chart;
import com.alphablox.blox.uimodel.core.chart.common.ChartDataPoint;
import com.alphablox.server.data.utils.MissingValue;

/**
 * Holds one UI Chart of a multidimensional result: a series per column tuple, a group (point of
 * each series) per row tuple; the slicer members are the filter. The user picks a point with
 * getChartComponent().selectDataPoint(series, group), which sends a SelectedEvent to this
 * model's controller.
 */
public class ChartBrixModel extends BloxModel {

	private String chartName;
	private Chart chart;
	private MDBResultSet resultSet;

	public ChartBrixModel(String chartName) {
		this.chartName = chartName;
		chart = new Chart(chartName);
		add(chart);
	}

	public Chart getChartComponent() {
		return chart;
	}

	/**
	 * Rebuilds the chart from the result set; any other than a multidimensional one gives an
	 * empty chart. Each series shows its values, group by group, as its tooltip.
	 */
	public void update(ResultSet rs) {
		Chart newChart = new Chart(chartName);
		resultSet = rs instanceof MDBResultSet ? (MDBResultSet) rs : null;
		if (resultSet != null) {
			int seriesCount = count(getAxis(0));
			int groupCount = count(getAxis(1));
			for (int s = 0; s < seriesCount; s++) {
				ChartDataPoint[] points = new ChartDataPoint[groupCount];
				StringBuffer values = new StringBuffer();
				for (int g = 0; g < groupCount; g++) {
					points[g] = new ChartDataPoint(s, g);
					Object value = resultSet.getCells().getCell(s, g).getObjectValue();
					values.append(g > 0 ? ", " : "").append(join(getAxis(1), g)).append('=')
						.append(value == null || value instanceof MissingValue ? "" : value.toString());
				}
				AbstractDataSeries series = newChart.addSeries(join(getAxis(0), s), points);
				series.setTooltip(values.toString());
			}
		}
		replace(chart, newChart);
		chart = newChart;
		changed();
	}

	/** Unique names of the members of the point's row tuple (none without a row axis). */
	public String[] getUniqueGroupMembers(ChartDataPoint point) {
		return names(getAxis(1), point.getGroup());
	}

	/** Unique names of the members of the point's column tuple. */
	public String[] getUniqueSeriesMembers(ChartDataPoint point) {
		return names(getAxis(0), point.getSeries());
	}

	/** Unique names of the slicer members. */
	public String[] getUniqueFilterMembers() {
		return resultSet == null ? new String[0] : names(resultSet.getAxis(resultSet.getSlicerAxisIndex()), 0);
	}

	/** Axis 0 (columns) or 1 (rows) when the result has it, else null. */
	private Axis getAxis(int index) {
		return resultSet != null && resultSet.getSlicerAxisIndex() > index ? resultSet.getAxis(index) : null;
	}

	private static int count(Axis axis) {
		return axis == null ? 1 : axis.getTupleCount();
	}

	private static String[] names(Axis axis, int tupleIndex) {
		if (axis == null || tupleIndex >= axis.getTupleCount()) {
			return new String[0];
		}
		Tuple tuple = axis.getTuple(tupleIndex);
		String[] names = new String[tuple.getMemberCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = tuple.getMember(i).getUniqueName();
		}
		return names;
	}

	private static String join(Axis axis, int tupleIndex) {
		if (axis == null) {
			return "";
		}
		Tuple tuple = axis.getTuple(tupleIndex);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tuple.getMemberCount(); i++) {
			sb.append(i > 0 ? " / " : "").append(tuple.getMember(i).getDisplayName());
		}
		return sb.toString();
	}
}
