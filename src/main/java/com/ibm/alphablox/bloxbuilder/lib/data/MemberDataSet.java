/*
 * Turns an array of MDB members into a table with one row per member, holding its display name,
 * unique name, generation level, leaf flag, parent unique name and the member object itself. Both
 * constructors define the six typed columns before filling any row, because the row filler writes
 * cells by column position.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.data.mdb.Member;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetException;
import com.ibm.alphablox.bloxbuilder.core.data.DataSetImpl;

/**
 * Data set containing member information for a given dimension.
 */
public class MemberDataSet extends DataSetImpl {

	public MemberDataSet(Object context, Member[] members) throws Exception {
		super(context);
        createColumns();
		setMembers(members);
	}
	
	public MemberDataSet(Object context, DataSet dataSet, Member[] members) throws Exception {
		super(context,dataSet);
        createColumns();
		setMembers(members);
	}

	private void createColumns() throws DataSetException {
		addColumn("DisplayName");
		setColumnType("DisplayName", String.class);
		addColumn("UniqueName");
		setColumnType("UniqueName", String.class);
		addColumn("Level");
		setColumnType("Level", Integer.class);
		addColumn("Leaf");
		setColumnType("Leaf", Boolean.class);
		addColumn("Parent");
		setColumnType("Parent", String.class);
		addColumn("Member");
		setColumnType("Member", Member.class);
	}
	
	/**
	 * Row i holds members[i], and cell positions 0 to 5 follow the order in which createColumns
	 * added the columns, so reordering either one shifts values into the wrong columns. A null
	 * array leaves a set with columns but no rows.
	 */
	private void setMembers(Member[] members) throws Exception {
		if (members == null) {
			return;
		}
		for (int i = 0; i < members.length; i++) {
			Member member = members[i];
			Member parent = member.getParent();
			setCellValue(i, 0, member.getDisplayName());
			setCellValue(i, 1, member.getUniqueName());
			setCellValue(i, 2, new Integer(member.getGenerationLevel()));
			setCellValue(i, 3, member.isLeaf());
			setCellValue(i, 4, (parent != null) ? parent.getUniqueName() : null);
			setCellValue(i, 5, member);
		}
	}
}
