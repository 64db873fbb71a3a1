/*
 * Wraps a MemberFilterBlox: the proxy reports the blox type "MemberFilterBlox", and createBlox
 * builds a new MemberFilterBlox instance.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.DataViewBlox;
import com.alphablox.blox.MemberFilterBlox;
import com.ibm.alphablox.bloxbuilder.common.proxy.BloxProxy;

/**
 * Component wrapping a MemberFilterBlox.
 */
public class MemberFilterBloxComponent extends DataViewBloxComponent {

	public MemberFilterBloxComponent() {
		super(new BloxProxy(){
			public String getBloxType(){
				return "MemberFilterBlox";
			}
		});
	}

	protected DataViewBlox createBlox(){
		return new MemberFilterBlox();
	}
}
