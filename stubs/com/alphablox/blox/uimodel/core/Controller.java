// Stand-in for the analytics server API: event routing object of a UI model or component.
package com.alphablox.blox.uimodel.core;

import com.alphablox.blox.uimodel.core.event.IEventHandler;
import com.alphablox.blox.uimodel.core.event.ModelEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Controller {

	private List handlers = new ArrayList();

	public Controller() {
	}

	public void addEventHandler(IEventHandler handler) {
		handlers.add(handler);
	}

	/**
	 * Hands the event to each handler that has the matching handle&lt;Event&gt; method, in the order
	 * added; returns true as soon as one returns true (the event is consumed).
	 */
	public boolean handleEvent(ModelEvent event) throws Exception {
		Object[] list = handlers.toArray();
		for (int i = 0; i < list.length; i++) {
			Method m = findHandler(list[i].getClass(), event.getClass());
			if (m == null) {
				continue;
			}
			m.setAccessible(true);
			Object consumed;
			try {
				consumed = m.invoke(list[i], new Object[] { event });
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof Exception) {
					throw (Exception) e.getCause();
				}
				throw e;
			}
			if (Boolean.TRUE.equals(consumed)) {
				return true;
			}
		}
		return false;
	}

	private static Method findHandler(Class handlerClass, Class eventClass) {
		for (Class c = eventClass; c != null && c != Object.class; c = c.getSuperclass()) {
			String type = c.getName().substring(c.getName().lastIndexOf('.') + 1);
			try {
				return handlerClass.getMethod("handle" + type, new Class[] { c });
			} catch (NoSuchMethodException e) {
				// try the event's superclass
			}
		}
		return null;
	}
}
