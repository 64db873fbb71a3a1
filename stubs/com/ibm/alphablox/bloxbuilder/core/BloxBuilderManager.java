// Stand-in for the host report framework: the manager holding the query and report definition factories.
package com.ibm.alphablox.bloxbuilder.core;

import com.ibm.alphablox.bloxbuilder.core.descriptor.DefinitionFactory;

public class BloxBuilderManager {

	private DefinitionFactory queryFactory = new DefinitionFactory();
	private DefinitionFactory reportFactory = new DefinitionFactory();

	public DefinitionFactory getQueryFactory() {
		return queryFactory;
	}

	public DefinitionFactory getReportFactory() {
		return reportFactory;
	}
}
