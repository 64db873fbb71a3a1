// Stand-in for the analytics server API: the blox that shows the page (slicer) members of a DataBlox's result.
package com.alphablox.blox;

import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Tuple;
import com.alphablox.blox.data.mdb.TupleMember;

public class PageBlox extends DataViewBlox {

	/** One div per slicer member: its unique name, then "dimension: member". */
	protected void renderView(StringBuffer sb) {
		sb.append("<div class=\"Pages\">");
		MDBResultSet rs = getCurrentMDBResultSet();
		if (rs != null && rs.getAxis(rs.getSlicerAxisIndex()).getTupleCount() > 0) {
			Tuple slicer = rs.getAxis(rs.getSlicerAxisIndex()).getTuple(0);
			for (int i = 0; i < slicer.getMemberCount(); i++) {
				TupleMember member = slicer.getMember(i);
				sb.append("<div class=\"Page\" name=\"").append(encode(member.getUniqueName())).append("\">")
					.append(encode(member.getDimension().getDisplayName())).append(": ")
					.append(encode(member.getDisplayName())).append("</div>");
			}
		}
		sb.append("</div>");
	}
}
