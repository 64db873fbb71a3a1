// Stand-in for the host report framework: the base of every context (tree of contexts hosting one part each).
package com.ibm.alphablox.bloxbuilder.core.descriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alphablox.blox.BloxContext;
import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.Behavior;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.Context;
import com.ibm.alphablox.bloxbuilder.core.PropertyBroker;
import com.ibm.alphablox.bloxbuilder.core.ReportContext;
import com.ibm.alphablox.bloxbuilder.core.property.PropertyProxy;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

public class ContextImpl implements Context {

	private String id;
	private ContextImpl parent;
	private List children = new ArrayList();
	private Object instance;
	private Definition descriptor;
	private Locale locale;
	private Map properties = new LinkedHashMap();
	private boolean initialized;
	private List warnings = new ArrayList();
	private List errors = new ArrayList();
	private List firedEvents = new ArrayList();
	private List bindings = new ArrayList();

	public ContextImpl(String id, ContextImpl parent) {
		this.id = id;
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public String getID() {
		return id;
	}

	public Context getParentContext() {
		return parent;
	}

	public Context getChildContext(String id) {
		for (Iterator i = children.iterator(); i.hasNext(); ) {
			ContextImpl child = (ContextImpl) i.next();
			if (child.getID() != null && child.getID().equals(id)) {
				return child;
			}
		}
		return null;
	}

	public List getChildren() {
		return children;
	}

	public Object getInstance() {
		return instance;
	}

	/** Makes the hosted part from its class name; initialize() sets the properties on it. */
	public Object createInstance(String className, Map properties) throws Exception {
		instance = Class.forName(className).newInstance();
		if (properties != null) {
			this.properties.putAll(properties);
		}
		if (descriptor == null) {
			descriptor = new Definition(id, className, null);
		}
		return instance;
	}

	public Definition getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(Definition descriptor) {
		this.descriptor = descriptor;
	}

	public Locale getLocale() {
		if (locale != null) {
			return locale;
		}
		return parent != null ? parent.getLocale() : Locale.getDefault();
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getDefaultScope() {
		return findReport() != null ? PropertyBroker.REPORT_SCOPE : PropertyBroker.APPLICATION_SCOPE;
	}

	public PropertyBroker getPropertyBroker() {
		return parent != null ? parent.getPropertyBroker() : null;
	}

	/** The application's server session. */
	public BloxContext getBloxContext() {
		return parent != null ? parent.getBloxContext() : null;
	}

	public String getUser() {
		return parent != null ? parent.getUser() : null;
	}

	/** The nearest report context at or above this one, or null. */
	public ReportContext findReport() {
		for (ContextImpl c = this; c != null; c = c.parent) {
			if (c instanceof ReportContext) {
				return (ReportContext) c;
			}
		}
		return null;
	}

	/** The name prefixed with the report's name, so that two reports on one page do not clash. */
	public String encodeName(String name) {
		ReportContext report = findReport();
		String encoded = report != null ? report.getReportName() + "_" + name : name;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < encoded.length(); i++) {
			char c = encoded.charAt(i);
			sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
		}
		return sb.toString();
	}

	public void warn(Exception e) {
		warnings.add(e);
		System.err.println("WARN " + this + ": " + e);
	}

	public void warn(String message, Throwable cause) {
		warnings.add(message);
		System.err.println("WARN " + this + ": " + message + (cause != null ? " (" + cause + ")" : ""));
	}

	public void error(Exception e) {
		errors.add(e);
		System.err.println("ERROR " + this + ": " + e);
	}

	/** What warn was given, in order: Exceptions and message Strings. */
	public List getWarnings() {
		return warnings;
	}

	/** What error was given, in order. */
	public List getErrors() {
		return errors;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Initializes the children (behaviours, filters, actions) first, so that they hear events the
	 * part fires while it initializes; then calls the part's initialize, then sets the properties
	 * it was added with.
	 */
	public void initialize() throws Exception {
		for (Iterator i = new ArrayList(children).iterator(); i.hasNext(); ) {
			ContextImpl child = (ContextImpl) i.next();
			if (!child.initialized) {
				child.initialize();
			}
		}
		if (instance != null) {
			initializeInstance();
		}
		initialized = true;
		for (Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			setPropertyValue((String) e.getKey(), e.getValue());
		}
	}

	/** Calls the part's initialize with this context; the kinds override it. */
	protected void initializeInstance() throws Exception {
	}

	public void destroy() {
		for (Iterator i = new ArrayList(children).iterator(); i.hasNext(); ) {
			((ContextImpl) i.next()).destroy();
		}
		try {
			if (instance != null && initialized) {
				Method m = instance.getClass().getMethod("destroy", new Class[0]);
				m.invoke(instance, new Object[0]);
			}
		} catch (Exception e) {
			warn(e);
		}
		initialized = false;
		if (parent != null) {
			parent.children.remove(this);
		}
	}

	/**
	 * Sets the part's bean property, coerced to the setter's type; a part that is a PropertyProxy
	 * takes a property its bean has no setter for.
	 */
	public void setPropertyValue(String name, Object value) throws BloxBuilderException {
		try {
			if (!BloxBuilderUtils.setBeanProperty(instance, name, value)) {
				if (!(instance instanceof PropertyProxy)) {
					throw new BloxBuilderException(-58020, new Object[]{name, toString()});
				}
				((PropertyProxy) instance).setPropertyValue(name, value);
			}
		} catch (BloxBuilderException e) {
			throw e;
		} catch (Exception e) {
			throw new BloxBuilderException(-58020, new Object[]{name, toString()}, e);
		}
	}

	/** Reads the part's bean property, or asks a part that is a PropertyProxy. */
	public Object getPropertyValue(String name) throws BloxBuilderException {
		try {
			if (instance instanceof PropertyProxy && BloxBuilderUtils.findGetter(instance.getClass(), name) == null) {
				return ((PropertyProxy) instance).getPropertyValue(name);
			}
			return BloxBuilderUtils.getBeanProperty(instance, name);
		} catch (BloxBuilderException e) {
			throw e;
		} catch (Exception e) {
			throw new BloxBuilderException(-58021, new Object[]{name, toString()}, e);
		}
	}

	/** Calls the public method of the part with that name whose parameters take the arguments. */
	public Object invokeMethod(String methodName, Object[] args) throws BloxBuilderException {
		if (args == null) {
			args = new Object[0];
		}
		Method[] methods = instance != null ? instance.getClass().getMethods() : new Method[0];
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName) && fits(methods[i].getParameterTypes(), args)) {
				try {
					return methods[i].invoke(instance, args);
				} catch (InvocationTargetException e) {
					Exception cause = BloxBuilderUtils.unwrap(e);
					if (cause instanceof BloxBuilderException) {
						throw (BloxBuilderException) cause;
					}
					throw new BloxBuilderException(-58022, new Object[]{methodName, toString()}, cause);
				} catch (Exception e) {
					throw new BloxBuilderException(-58022, new Object[]{methodName, toString()}, e);
				}
			}
		}
		throw new BloxBuilderException(-58023, new Object[]{methodName, toString()});
	}

	/**
	 * Delivers the event to the initialized behaviours and filters under this context in the
	 * order they were added, then runs the actions bound to its type in order, stopping after
	 * one that returns false.
	 */
	public void fireEvent(BloxBuilderEvent event) throws BloxBuilderException {
		if (event.getContext() == null) {
			event.setContext(this);
		}
		firedEvents.add(event);
		try {
			List list = new ArrayList(children);
			for (Iterator i = list.iterator(); i.hasNext(); ) {
				ContextImpl child = (ContextImpl) i.next();
				if (child instanceof BehaviorContextImpl && child.initialized) {
					((Behavior) child.getInstance()).eventFired(event);
				}
			}
			for (Iterator i = bindings.iterator(); i.hasNext(); ) {
				String[] b = (String[]) i.next();
				if (b[0].equals(event.getEventType())) {
					handOn(event.getProperty(b[1]), b[2], b[3]);
				}
			}
			for (Iterator i = list.iterator(); i.hasNext(); ) {
				ContextImpl child = (ContextImpl) i.next();
				if (child instanceof ActionContextImpl && child.initialized
						&& ((ActionContextImpl) child).getEventType().equals(event.getEventType())) {
					if (!((Action) child.getInstance()).execute(event)) {
						break;
					}
				}
			}
		} catch (BloxBuilderException e) {
			throw e;
		} catch (Exception e) {
			throw new BloxBuilderException(e);
		}
	}

	/**
	 * The report's binding: when an event of the type fires under this context, the host sets
	 * the property of the part with the target id (an action under this context, or a component
	 * found from here up) from the event's property, after the behaviours and filters have heard
	 * the event and before the bound actions run.
	 */
	public void bind(String eventType, String eventProperty, String targetID, String property) {
		bindings.add(new String[]{eventType, eventProperty, targetID, property});
	}

	/** A target that is not initialized yet takes the value when it is. */
	private void handOn(Object value, String targetID, String property) throws BloxBuilderException {
		ContextImpl target = null;
		for (ContextImpl c = this; target == null && c != null; c = c.parent) {
			target = (ContextImpl) c.getChildContext(targetID);
		}
		if (target == null) {
			throw new BloxBuilderException(-58030, new Object[]{targetID});
		}
		if (target.initialized) {
			target.setPropertyValue(property, value);
		} else {
			target.properties.put(property, value);
		}
	}

	/** The events fired through this context, oldest first. */
	public List getFiredEvents() {
		return firedEvents;
	}

	/** Adds a behaviour (Behavior class) under this context. */
	public BehaviorContextImpl addBehavior(String id, String className, Map properties) throws Exception {
		BehaviorContextImpl ctx = new BehaviorContextImpl(id, this);
		ctx.createInstance(className, properties);
		return ctx;
	}

	/** Adds a filter (Filter class) under this context; filters are behaviour contexts. */
	public BehaviorContextImpl addFilter(String id, String className, Map properties) throws Exception {
		return addBehavior(id, className, properties);
	}

	/** Adds an action (Action class) bound to an event type under this context. */
	public ActionContextImpl addAction(String id, String eventType, String className, Map properties) throws Exception {
		ActionContextImpl ctx = new ActionContextImpl(id, eventType, this);
		ctx.createInstance(className, properties);
		return ctx;
	}

	/** The ids from the application down, joined with '.'. */
	public String toString() {
		return parent != null ? parent.toString() + "." + id : String.valueOf(id);
	}

	private static boolean fits(Class[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (args[i] == null ? types[i].isPrimitive() : !BloxBuilderUtils.wrap(types[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}
}
