// Stand-in for the host report framework: the host's behaviour (and filter) context.
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BehaviorContext;

public class BehaviorContextImpl extends ContextImpl implements BehaviorContext {

	public BehaviorContextImpl(String id, ContextImpl parent) {
		super(id, parent);
	}

	protected void initializeInstance() throws Exception {
		((Behavior) getInstance()).initialize(this);
	}
}
