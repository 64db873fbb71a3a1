// Stand-in for the analytics server API: base of the analyses a data view can attach (Top N, Bottom N).
package com.alphablox.blox.uimodel.tags.analysis;

import com.alphablox.blox.DataViewBlox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractAnalysis {
	private HashMap properties = new HashMap();

	/**
	 * Keeps a copy of the settings (String values keyed by name, e.g. "number") and adds this
	 * analysis to the view, which applies it to the rows it shows.
	 */
	public void attachAnalysis(DataViewBlox blox, HashMap properties) {
		this.properties = new HashMap(properties);
		blox.addAnalysis(this);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Picks the rows to show, given one value per row: the row indexes in display order.
	 */
	public abstract int[] selectRows(Object[] values);

	/**
	 * The "number" rows with the largest (descending) or smallest values; rows without a number
	 * are never picked. Without a valid "number" every row is kept in its order.
	 */
	protected int[] pickRows(final Object[] values, final boolean descending) {
		int n;
		try {
			n = Integer.parseInt((String) properties.get("number"));
		} catch (Exception e) {
			int[] all = new int[values.length];
			for (int i = 0; i < all.length; i++) {
				all[i] = i;
			}
			return all;
		}
		List rows = new ArrayList();
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof Number && !Double.isNaN(((Number) values[i]).doubleValue())) {
				rows.add(new Integer(i));
			}
		}
		Collections.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				double x = ((Number) values[((Integer) a).intValue()]).doubleValue();
				double y = ((Number) values[((Integer) b).intValue()]).doubleValue();
				return descending ? Double.compare(y, x) : Double.compare(x, y);
			}
		});
		int count = Math.max(0, Math.min(n, rows.size()));
		int[] picked = new int[count];
		for (int i = 0; i < count; i++) {
			picked[i] = ((Integer) rows.get(i)).intValue();
		}
		return picked;
	}
}
