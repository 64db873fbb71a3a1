// Stand-in for the analytics server API: dialog to pick members of a dimension.
package com.alphablox.blox.uimodel.dialog.memberfilter;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.Member;
import com.alphablox.blox.uimodel.core.Button;
import com.alphablox.blox.uimodel.core.Dialog;
import com.alphablox.blox.uimodel.memberfilter.MemberExpression;

import java.util.ArrayList;

public class MemberFilterDialog extends Dialog {

	private MemberFilterCallback callback;
	private MemberFilterComponent filter;

	public MemberFilterDialog(DataBlox dataBlox, Dimension dimension, ArrayList selection, MemberFilterCallback callback, boolean singleSelect) {
		setName("memberFilterDialog");
		this.callback = callback;
		filter = new MemberFilterComponent(dimension, selection, singleSelect);
		add(filter);
		add(new Button("ok", "OK"));
		add(new Button("cancel", "Cancel"));
	}

	public MemberFilterComponent getMemberFilterComponent() {
		return filter;
	}

	/**
	 * The user picks these members (a single-select dialog keeps the first) and presses OK: the
	 * callback hears them as MemberExpressions and the dialog closes.
	 */
	public void choose(Member[] members) throws Exception {
		ArrayList selection = new ArrayList();
		for (int i = 0; i < members.length && !(filter.isSingleSelect() && i > 0); i++) {
			selection.add(members[i]);
		}
		filter.setDimension(filter.getDimension(), selection);
		press("ok");
	}

	/** OK hands the current selection to the callback; both buttons close the dialog. */
	public void press(String buttonName) throws Exception {
		if (getButton(buttonName) == null || !isOpen()) {
			throw new IllegalStateException("No button " + buttonName + " on an open dialog");
		}
		close();
		if (buttonName.equals("ok")) {
			ArrayList selection = filter.getSelection();
			MemberExpression[] result = new MemberExpression[selection == null ? 0 : selection.size()];
			for (int i = 0; i < result.length; i++) {
				Object o = selection.get(i);
				result[i] = o instanceof MemberExpression ? (MemberExpression) o : new MemberExpression((Member) o);
			}
			callback.handleResults(result);
		}
	}
}
