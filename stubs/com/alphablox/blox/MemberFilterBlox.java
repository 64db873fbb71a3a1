// Stand-in for the analytics server API: the blox that shows the members of each dimension in a DataBlox's result.
package com.alphablox.blox;

import com.alphablox.blox.data.mdb.Axis;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.TupleMember;

import java.util.ArrayList;
import java.util.List;

public class MemberFilterBlox extends DataViewBlox {

	/** One div per dimension on an axis: "dimension: member, member..." (each member once). */
	protected void renderView(StringBuffer sb) {
		sb.append("<div class=\"MemberFilter\">");
		MDBResultSet rs = getCurrentMDBResultSet();
		if (rs != null) {
			Axis[] axes = rs.getAxes();
			for (int a = 0; a < axes.length; a++) {
				for (int d = 0; d < axes[a].getDimensionCount(); d++) {
					sb.append("<div class=\"Dimension\" name=\"").append(encode(axes[a].getDimension(d).getUniqueName()))
						.append("\">").append(encode(axes[a].getDimension(d).getDisplayName())).append(':');
					List seen = new ArrayList();
					for (int t = 0; t < axes[a].getTupleCount(); t++) {
						TupleMember member = axes[a].getTuple(t).getMember(d);
						if (!seen.contains(member.getUniqueName())) {
							sb.append(seen.isEmpty() ? " " : ", ").append(encode(member.getDisplayName()));
							seen.add(member.getUniqueName());
						}
					}
					sb.append("</div>");
				}
			}
		}
		sb.append("</div>");
	}
}
