// Stand-in for the host report framework: the broker that keeps scoped properties and tells listeners of changes.
package com.ibm.alphablox.bloxbuilder.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.ibm.alphablox.bloxbuilder.core.descriptor.ContextImpl;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

public class PropertyBroker {

	public static final String APPLICATION_SCOPE = "application";
	public static final String REPORT_SCOPE = "report";
	public static final String USER_SCOPE = "user";

	private Map properties = new HashMap();
	private List listeners = new ArrayList();

	/** The property, or null when it does not exist. */
	public Property getProperty(String scope, String name, Context context) throws BloxBuilderException {
		return (Property) properties.get(key(scope, name, context));
	}

	public void createProperty(String scope, String name, Class type, Object value, Context context) throws BloxBuilderException {
		Property property = new Property(scope, name, type, BloxBuilderUtils.coerce(value, type));
		properties.put(key(scope, name, context), property);
		tell(property, null);
	}

	/** Sets each property to its new value (coerced to its type), then tells the listeners. */
	public void changedProperties(PropertyValue[] changes) throws BloxBuilderException {
		Object[] old = new Object[changes.length];
		for (int i = 0; i < changes.length; i++) {
			Property property = changes[i].getProperty();
			old[i] = property.getValue();
			property.setValue(BloxBuilderUtils.coerce(changes[i].getValue(), property.getType()));
		}
		for (int i = 0; i < changes.length; i++) {
			tell(changes[i].getProperty(), old[i]);
		}
	}

	/** Listeners hear each creation and change; the event's source is the Property. */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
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

	private void tell(Property property, Object oldValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(property, property.getName(), oldValue, property.getValue());
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext(); ) {
			((PropertyChangeListener) i.next()).propertyChange(event);
		}
	}
}
