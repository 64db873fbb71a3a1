// Stand-in for the analytics server API: the member picker inside a member filter dialog (the library never names its type).
package com.alphablox.blox.uimodel.dialog.memberfilter;

import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.uimodel.core.Component;

import java.util.ArrayList;

public class MemberFilterComponent extends Component {

	private Dimension dimension;
	private ArrayList selection;
	private boolean singleSelect;

	public MemberFilterComponent(Dimension dimension, ArrayList selection, boolean singleSelect) {
		super("memberFilter");
		this.dimension = dimension;
		this.selection = selection;
		this.singleSelect = singleSelect;
	}

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public boolean isSingleSelect() {
		return singleSelect;
	}

	/** The dimension to pick from and the initial selection (Members or MemberExpressions). */
	public void setDimension(Dimension dimension, ArrayList selection) {
		this.dimension = dimension;
		this.selection = selection;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public ArrayList getSelection() {
		return selection;
	}
}
