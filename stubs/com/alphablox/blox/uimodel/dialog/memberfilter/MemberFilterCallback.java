// Stand-in for the analytics server API: receives the members chosen in a member filter dialog.
package com.alphablox.blox.uimodel.dialog.memberfilter;

import com.alphablox.blox.uimodel.memberfilter.MemberExpression;

public interface MemberFilterCallback {

	void handleResults(MemberExpression[] expressions);
}
