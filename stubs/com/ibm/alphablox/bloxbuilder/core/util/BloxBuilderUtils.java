// Stand-in for the host report framework: access to the framework service.
package com.ibm.alphablox.bloxbuilder.core.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderService;

public class BloxBuilderUtils {

	private static BloxBuilderService service = new BloxBuilderService();

	public static BloxBuilderService getBloxBuilderService() {
		return service;
	}

	/** The setter for the property, preferring one whose parameter takes the value as it is. */
	public static Method findSetter(Object bean, String name, Object value) {
		if (bean == null || name == null || name.length() == 0) {
			return null;
		}
		String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method found = null;
		Method[] methods = bean.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(setterName) && methods[i].getParameterTypes().length == 1) {
				if (value != null && wrap(methods[i].getParameterTypes()[0]).isInstance(value)) {
					return methods[i];
				}
				if (found == null) {
					found = methods[i];
				}
			}
		}
		return found;
	}

	/** The getter for the property (getX or isX), or null. */
	public static Method findGetter(Class type, String name) {
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getParameterTypes().length == 0
					&& (methods[i].getName().equals("get" + suffix) || methods[i].getName().equals("is" + suffix))) {
				return methods[i];
			}
		}
		return null;
	}

	public static Class wrap(Class type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == boolean.class) return Boolean.class;
		if (type == double.class) return Double.class;
		if (type == long.class) return Long.class;
		if (type == float.class) return Float.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == char.class) return Character.class;
		return type;
	}

	/** The value as it is when the type takes it, else coerced to the type. */
	public static Object coerce(Object value, Class type) throws BloxBuilderException {
		if (value == null || type == null || wrap(type).isInstance(value)) {
			return value;
		}
		return CoercionUtility.coerceValue(value, wrap(type));
	}

	/** Sets the bean property coerced to its setter's type; false when the bean has no such setter. */
	public static boolean setBeanProperty(Object bean, String name, Object value) throws Exception {
		Method setter = findSetter(bean, name, value);
		if (setter == null) {
			return false;
		}
		Object coerced = coerce(value, setter.getParameterTypes()[0]);
		try {
			setter.invoke(bean, new Object[]{coerced});
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
		return true;
	}

	/** Reads the bean property; NoSuchMethodException when the bean has no getter for it. */
	public static Object getBeanProperty(Object bean, String name) throws Exception {
		Method getter = findGetter(bean.getClass(), name);
		if (getter == null) {
			throw new NoSuchMethodException(bean.getClass().getName() + ": " + name);
		}
		try {
			return getter.invoke(bean, new Object[0]);
		} catch (InvocationTargetException e) {
			throw unwrap(e);
		}
	}

	/** The exception a reflected call threw (errors are thrown on). */
	public static Exception unwrap(InvocationTargetException e) {
		Throwable t = e.getTargetException();
		if (t instanceof Error) {
			throw (Error) t;
		}
		return (Exception) t;
	}
}
