// Stand-in for the analytics server API: inline CSS style of a UI model component.
package com.alphablox.blox.uimodel.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Style {

	private Map properties = new LinkedHashMap();

	public Style() {
	}

	/**
	 * Parses "name: value; name: value"; null for a null string.
	 */
	public static Style generateStyle(String css) {
		if (css == null) {
			return null;
		}
		Style style = new Style();
		String[] parts = css.split(";");
		for (int i = 0; i < parts.length; i++) {
			int colon = parts[i].indexOf(':');
			if (colon > 0) {
				style.properties.put(parts[i].substring(0, colon).trim(), parts[i].substring(colon + 1).trim());
			}
		}
		return style;
	}

	public void setBold(boolean bold) {
		properties.put("font-weight", bold ? "bold" : "normal");
	}

	public void setBorder(boolean border) {
		if (border) {
			properties.put("border-style", "solid");
		} else {
			properties.put("border-style", "none");
		}
	}

	public void setBorderWidth(int width) {
		properties.put("border-width", width + "px");
	}

	/** 0 = solid, 1 = dashed, 2 = dotted. */
	public void setBorderStyle(int style) {
		String[] styles = { "solid", "dashed", "dotted" };
		properties.put("border-style", styles[style]);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(e.getKey()).append(": ").append(e.getValue());
		}
		return sb.toString();
	}
}
