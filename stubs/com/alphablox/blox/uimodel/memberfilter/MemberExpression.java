// Stand-in for the analytics server API: one member chosen in a member filter dialog.
package com.alphablox.blox.uimodel.memberfilter;

import com.alphablox.blox.data.mdb.Member;

public class MemberExpression {

	private Member member;

	public MemberExpression(Member member) {
		this.member = member;
	}

	public Member getMember() {
		return member;
	}

	public static Member[] resolveExpressionsToMembers(MemberExpression[] expressions) {
		Member[] members = new Member[expressions.length];
		for (int i = 0; i < expressions.length; i++) {
			members[i] = expressions[i].getMember();
		}
		return members;
	}
}
