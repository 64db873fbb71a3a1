// Stand-in for the analytics server API: the blox that shows a DataBlox's result set as a grid.
package com.alphablox.blox;

import com.alphablox.blox.data.mdb.Axis;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.data.mdb.Tuple;
import com.alphablox.blox.data.mdb.TupleMember;
import com.alphablox.blox.filter.DrillDownEvent;
import com.alphablox.blox.filter.DrillDownFilter;
import com.alphablox.blox.filter.DrillUpEvent;
import com.alphablox.blox.filter.DrillUpFilter;
import com.alphablox.blox.filter.SingleDataFilterEvent;
import com.alphablox.blox.uimodel.GridBrixModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Its model's getGrid() is the GridBrixModel, rebuilt from the DataBlox's result set (and the
 * attached analyses) on each render. The user drills on a member shown in the grid with drillDown
 * and drillUp; the DataBlox's drill filters may cancel it.
 */
public class GridBlox extends DataViewBlox {

	private GridBrixModel grid = new GridBrixModel("grid");
	private boolean commentsEnabled;

	public GridBlox() {
		getBloxModel().setGrid(grid);
	}

	/** Data cells show the comments of the DataBlox's open CommentsBlox. */
	public void setCommentsEnabled(boolean commentsEnabled) {
		this.commentsEnabled = commentsEnabled;
		getBloxModel().changed();
	}

	protected void renderView(StringBuffer sb) {
		grid.update(getCurrentResultSet());
		grid.render(sb);
	}

	/**
	 * Drills down on a member of the column or row axis: each tuple with it is followed by copies
	 * showing its children (option 1 and others) or its leaf descendants (options 2 and 3), and the
	 * query runs again. False when the member cannot be drilled or a filter cancelled the drill.
	 */
	public boolean drillDown(TupleMember member, int drillDownOption) throws Exception {
		Member m = resolve(member);
		if (m == null) {
			return false;
		}
		Member[] expansion = drillDownOption == 2 || drillDownOption == 3 ? m.getAllLeafDescendants() : m.getChildren();
		if (expansion.length == 0 || !filter(new DrillDownEvent(getDataBlox(), member, drillDownOption))) {
			return false;
		}
		requery(m, expansion, null);
		return true;
	}

	/**
	 * Drills up from a member of the column or row axis: every member under its parent is shown as
	 * the parent, once, and the query runs again. False for a root member or when a filter
	 * cancelled the drill.
	 */
	public boolean drillUp(TupleMember member) throws Exception {
		Member m = resolve(member);
		if (m == null || m.getParent() == null || !filter(new DrillUpEvent(getDataBlox(), member))) {
			return false;
		}
		requery(m, null, m.getParent());
		return true;
	}

	/** The member, when it is on the column or row axis of a multidimensional result; else null. */
	private Member resolve(TupleMember member) throws ServerBloxException {
		MDBResultSet rs = getCurrentMDBResultSet();
		if (rs == null) {
			return null;
		}
		for (int a = 0; a < rs.getSlicerAxisIndex(); a++) {
			for (int t = 0; t < rs.getAxis(a).getTupleCount(); t++) {
				if (indexOf(names(rs.getAxis(a).getTuple(t)), member.getUniqueName()) >= 0) {
					return ((MDBMetaData) getDataBlox().getMetaData()).resolveMember(member.getUniqueName());
				}
			}
		}
		return null;
	}

	/** Hands the event to each drill filter of the DataBlox; false if one cancelled it. */
	private boolean filter(SingleDataFilterEvent event) throws Exception {
		List filters = getDataBlox().getEventFilters();
		for (int i = 0; i < filters.size() && !event.isCancelled(); i++) {
			Object f = filters.get(i);
			if (event instanceof DrillDownEvent && f instanceof DrillDownFilter) {
				((DrillDownFilter) f).drillDown((DrillDownEvent) event);
			} else if (event instanceof DrillUpEvent && f instanceof DrillUpFilter) {
				((DrillUpFilter) f).drillUp((DrillUpEvent) event);
			}
		}
		return !event.isCancelled();
	}

	/**
	 * Sets the DataBlox's query to the current axes with the drill applied (down: expansion after
	 * each tuple with member; up: members under parent become parent), keeps the slicer, and runs it.
	 */
	private void requery(Member member, Member[] expansion, Member parent) throws Exception {
		MDBResultSet rs = getCurrentMDBResultSet();
		MDBMetaData metaData = (MDBMetaData) getDataBlox().getMetaData();
		StringBuffer query = new StringBuffer("SELECT ");
		for (int a = 0; a < rs.getSlicerAxisIndex(); a++) {
			Axis axis = rs.getAxis(a);
			List tuples = new ArrayList();
			for (int t = 0; t < axis.getTupleCount(); t++) {
				String[] names = names(axis.getTuple(t));
				if (parent != null) {
					for (int k = 0; k < names.length; k++) {
						if (isUnder(metaData.resolveMember(names[k]), parent)) {
							names[k] = parent.getUniqueName();
						}
					}
				}
				addTuple(tuples, names);
				int k = indexOf(names, member.getUniqueName());
				for (int e = 0; expansion != null && k >= 0 && e < expansion.length; e++) {
					String[] copy = names.clone();
					copy[k] = expansion[e].getUniqueName();
					addTuple(tuples, copy);
				}
			}
			query.append(a > 0 ? ", {" : "{").append(join(tuples)).append(a == 0 ? "} ON COLUMNS" : "} ON ROWS");
		}
		query.append(" FROM [").append(rs.getCubes()[0].getName()).append(']');
		Axis slicer = rs.getAxis(rs.getSlicerAxisIndex());
		if (slicer.getTupleCount() > 0 && slicer.getTuple(0).getMemberCount() > 0) {
			query.append(" WHERE (").append(join(names(slicer.getTuple(0)))).append(')');
		}
		getDataBlox().setQuery(query.toString());
		getDataBlox().updateResultSet();
	}

	private static boolean isUnder(Member m, Member ancestor) {
		for (Member p = m == null ? null : m.getParent(); p != null; p = p.getParent()) {
			if (p.getUniqueName().equals(ancestor.getUniqueName())) {
				return true;
			}
		}
		return false;
	}

	private static void addTuple(List tuples, String[] names) {
		String text = names.length == 1 ? names[0] : names.length == 0 ? "" : "(" + join(names) + ")";
		if (!tuples.contains(text)) {
			tuples.add(text);
		}
	}

	private static String[] names(Tuple tuple) {
		String[] names = new String[tuple.getMemberCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = tuple.getMember(i).getUniqueName();
		}
		return names;
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static String join(List items) {
		return join((String[]) items.toArray(new String[items.size()]));
	}

	private static String join(String[] items) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			sb.append(i > 0 ? ", " : "").append(items[i]);
		}
		return sb.toString();
	}
}
