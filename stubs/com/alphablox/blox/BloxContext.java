// Stand-in for the analytics server API: the session that holds blox and named beans.
package com.alphablox.blox;

import java.util.HashMap;
import java.util.Map;

public class BloxContext {

	private Map bloxes = new HashMap();
	private Map attributes = new HashMap();

	public Blox getBlox(String name) {
		return (Blox) bloxes.get(name);
	}

	void addBlox(Blox blox) {
		bloxes.put(blox.getBloxName(), blox);
	}

	void removeBlox(Blox blox) {
		if (bloxes.get(blox.getBloxName()) == blox) {
			bloxes.remove(blox.getBloxName());
		}
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}
}
