// Stand-in for the analytics server API: the blox that shows which dimensions are on which axis of a DataBlox's result.
package com.alphablox.blox;

import com.alphablox.blox.data.mdb.Axis;
import com.alphablox.blox.data.mdb.MDBResultSet;

public class DataLayoutBlox extends DataViewBlox {

	/** One div per axis (Columns, Rows, then Pages for the slicer) listing its dimensions. */
	protected void renderView(StringBuffer sb) {
		sb.append("<div class=\"DataLayout\">");
		MDBResultSet rs = getCurrentMDBResultSet();
		if (rs != null) {
			Axis[] axes = rs.getAxes();
			for (int a = 0; a < axes.length; a++) {
				String name = a == rs.getSlicerAxisIndex() ? "Pages" : a == 0 ? "Columns" : "Rows";
				sb.append("<div class=\"Axis\" name=\"").append(name).append("\">");
				for (int d = 0; d < axes[a].getDimensionCount(); d++) {
					sb.append(d > 0 ? ", " : "").append(encode(axes[a].getDimension(d).getDisplayName()));
				}
				sb.append("</div>");
			}
		}
		sb.append("</div>");
	}
}
