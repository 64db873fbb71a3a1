// Stand-in for the host report framework: the host's query bean context.
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import java.util.Locale;

import com.ibm.alphablox.bloxbuilder.core.Query;
import com.ibm.alphablox.bloxbuilder.core.QueryContext;

public class QueryContextImpl extends ContextImpl implements QueryContext {

	/** A context for a query bean used on its own. */
	public QueryContextImpl(Locale locale) {
		super("query", null);
		setLocale(locale);
	}

	/** The context of a query bean made from its definition, under the component that uses it. */
	public QueryContextImpl(String id, Definition definition, ContextImpl parent) {
		super(id, parent);
		setDescriptor(definition);
	}

	protected void initializeInstance() throws Exception {
		((Query) getInstance()).initialize(this);
	}
}
