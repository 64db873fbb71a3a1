// Stand-in for the host report framework: the host's report context, holding component contexts.
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import com.alphablox.blox.BloxRequest;
import com.ibm.alphablox.bloxbuilder.core.ReportContext;

public class ReportContextImpl extends ContextImpl implements ReportContext {

	private String displayName;
	private boolean destroyed;

	public ReportContextImpl(String reportName, ContextImpl parent) {
		super(reportName, parent);
		displayName = reportName;
	}

	public String getReportName() {
		return getID();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** The definition the report was loaded from (or this context), null once destroyed. */
	public Object getReport() {
		if (destroyed) {
			return null;
		}
		return getDescriptor() != null ? (Object) getDescriptor() : this;
	}

	/** Adds a component (core.Component class) made from its class name with its properties. */
	public ComponentContextImpl addComponent(String id, String className, Map properties) throws Exception {
		ComponentContextImpl ctx = new ComponentContextImpl(id, this);
		ctx.createInstance(className, properties);
		return ctx;
	}

	/** Renders each initialized component in the order they were added. */
	public void render(BloxRequest request, Writer writer, String theme) throws Exception {
		for (Iterator i = new ArrayList(getChildren()).iterator(); i.hasNext(); ) {
			Object child = i.next();
			if (child instanceof ComponentContextImpl && ((ContextImpl) child).isInitialized()) {
				((ComponentContextImpl) child).render(request, writer, theme);
			}
		}
	}

	public void destroy() {
		super.destroy();
		destroyed = true;
	}
}
