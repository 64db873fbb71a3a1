// Stand-in for the host report framework: a proxy that gets and sets a blox's bean properties by name.
package com.ibm.alphablox.bloxbuilder.common.proxy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alphablox.blox.Blox;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.util.BloxBuilderUtils;

public abstract class BloxProxy {

	private Blox blox;
	private Map held = new LinkedHashMap();

	/** The simple class name of the blox the proxy takes (the class or one of its superclasses). */
	public abstract String getBloxType();

	public Blox getBlox() {
		return blox;
	}

	/** Binds the proxy to the blox and applies the values held while it was unbound; null unbinds it. */
	public void setBlox(Blox blox) throws BloxBuilderException {
		if (blox != null && !isOfType(blox.getClass())) {
			throw new BloxBuilderException(-58040, new Object[]{blox.getClass().getName(), getBloxType()});
		}
		this.blox = blox;
		if (blox != null) {
			try {
				for (Iterator i = held.entrySet().iterator(); i.hasNext(); ) {
					Map.Entry e = (Map.Entry) i.next();
					write((String) e.getKey(), e.getValue());
					i.remove();
				}
			} catch (BloxBuilderException e) {
				throw e;
			} catch (Exception e) {
				throw new BloxBuilderException(e);
			}
		}
	}

	/** Writes the blox property, or holds the value until a blox is bound. */
	public void setPropertyValue(String name, Object value) throws Exception {
		if (blox == null) {
			held.put(name, value);
		} else {
			write(name, value);
		}
	}

	/** Reads the blox property (or the held value while unbound) as the given type. */
	public Object getPropertyValue(String name, Class type) throws Exception {
		Object value = blox == null ? held.get(name) : read(name);
		return BloxBuilderUtils.coerce(value, type);
	}

	public void destroy() {
		blox = null;
		held.clear();
	}

	protected void write(String name, Object value) throws Exception {
		if (!BloxBuilderUtils.setBeanProperty(blox, name, value)) {
			throw new NoSuchMethodException(blox.getClass().getName() + ": " + name);
		}
	}

	protected Object read(String name) throws Exception {
		return BloxBuilderUtils.getBeanProperty(blox, name);
	}

	private boolean isOfType(Class type) {
		for (Class c = type; c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.substring(name.lastIndexOf('.') + 1).equals(getBloxType())) {
				return true;
			}
		}
		return false;
	}
}
