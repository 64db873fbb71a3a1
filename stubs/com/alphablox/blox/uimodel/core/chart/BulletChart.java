// Stand-in for the analytics server API: bullet chart of a UI model (actual, target and banded areas).
package com.alphablox.blox.uimodel.core.chart;

import com.alphablox.blox.uimodel.core.Component;

import java.awt.Color;

public class BulletChart extends Component {

	private String actualLabel;
	private Number actualValue;
	private Color actualColor;
	private String targetLabel;
	private Number targetValue;
	private Color targetColor;
	private String[] areaLabels;
	private Number[] areaValues;
	private Color[] areaColors;

	public BulletChart(String name) {
		super(name);
	}

	public void setBulletActual(String label, Number value, Color color) {
		actualLabel = label;
		actualValue = value;
		actualColor = color;
	}

	public void setBulletTarget(String label, Number value, Color color) {
		targetLabel = label;
		targetValue = value;
		targetColor = color;
	}

	public void setBulletAreas(String[] labels, Number[] values, Color[] colors) {
		areaLabels = labels;
		areaValues = values;
		areaColors = colors;
	}

	protected void renderChildren(StringBuffer sb) {
		part(sb, "actual", actualLabel, actualValue, actualColor);
		part(sb, "target", targetLabel, targetValue, targetColor);
		int n = Math.max(areaLabels == null ? 0 : areaLabels.length, areaValues == null ? 0 : areaValues.length);
		for (int i = 0; i < n; i++) {
			part(sb, "area",
				areaLabels != null && i < areaLabels.length ? areaLabels[i] : null,
				areaValues != null && i < areaValues.length ? areaValues[i] : null,
				areaColors != null && i < areaColors.length ? areaColors[i] : null);
		}
	}

	private static void part(StringBuffer sb, String kind, String label, Number value, Color color) {
		sb.append("<div class=\"").append(kind).append('"');
		if (value != null) {
			sb.append(" value=\"").append(value).append('"');
		}
		if (color != null) {
			sb.append(" color=\"#").append(Integer.toHexString(color.getRGB() & 0xffffff)).append('"');
		}
		sb.append('>');
		if (label != null) {
			sb.append(escape(label));
		}
		sb.append("</div>");
	}
}
