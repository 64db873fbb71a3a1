// Stand-in for the host report framework: the broker that keeps scoped properties.
package com.ibm.alphablox.bloxbuilder.core;

import java.util.HashMap;
import java.util.Map;

import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

public class PropertyBroker {

	public static final String APPLICATION_SCOPE = "application";
	public static final String REPORT_SCOPE = "report";
	public static final String USER_SCOPE = "user";

	private Map properties = new HashMap();

	/** The property, or null when it does not exist. */
	public Property getProperty(String scope, String name, Context context) throws BloxBuilderException {
		return (Property) properties.get(key(scope, name, context));
	}

	public void createProperty(String scope, String name, Class type, Object value, Context context) throws BloxBuilderException {
		Property property = new Property(scope, name, type, BloxBuilderUtils.coerce(value, type));
		properties.put(key(scope, name, context), property);
	}

	/** Sets each property to its new value (coerced to its type). */
	public void changedProperties(PropertyValue[] changes) throws BloxBuilderException {
		for (int i = 0; i < changes.length; i++) {
			Property property = changes[i].getProperty();
			property.setValue(BloxBuilderUtils.coerce(changes[i].getValue(), property.getType()));
		}
	}

	/** "report" properties are kept per report, "user" properties per user, others per broker. */
	private String key(String scope, String name, Context context) {
		String owner = "";
		if (REPORT_SCOPE.equals(scope) && context instanceof ContextImpl) {
			ReportContext report = ((ContextImpl) context).findReport();
			owner = report != null ? report.getReportName() : "";
		} else if (USER_SCOPE.equals(scope) && context instanceof ContextImpl) {
			owner = String.valueOf(((ContextImpl) context).getUser());
		}
		return scope + "/" + owner + "/" + name;
	}
}
