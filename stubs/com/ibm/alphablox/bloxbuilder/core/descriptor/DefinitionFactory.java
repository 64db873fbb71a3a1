// Stand-in for the host report framework: a factory of bean definitions, their contexts and instances.
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import java.util.HashMap;
import java.util.Map;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.Context;

public class DefinitionFactory {

	private Map definitions = new HashMap();

	/** Registers a definition under its id (replacing one of the same id). */
	public void addDefinition(Definition definition) {
		definitions.put(definition.getID(), definition);
	}

	public Definition getDefinition(String id) throws BloxBuilderException {
		Definition definition = (Definition) definitions.get(id);
		if (definition == null) {
			throw new BloxBuilderException(-58030, new Object[]{id});
		}
		return definition;
	}

	/** A query context for the bean, under the component context that uses it. */
	public Context createContext(String id, Definition definition, ComponentContext parent) {
		return new QueryContextImpl(id, definition, (ContextImpl) parent);
	}

	/** Makes the bean named by the context's definition, initializes it and sets its properties. */
	public Object createInstance(Context context) throws BloxBuilderException {
		ContextImpl ctx = (ContextImpl) context;
		try {
			Definition definition = ctx.getDescriptor();
			ctx.createInstance(definition.getClassName(), definition.getProperties());
			ctx.initialize();
			return ctx.getInstance();
		} catch (BloxBuilderException e) {
			throw e;
		} catch (Exception e) {
			throw new BloxBuilderException(e);
		}
	}
}
