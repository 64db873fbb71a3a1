// Stand-in for the host report framework: how a configured URL is read.
package com.ibm.alphablox.bloxbuilder.common.datatype;

import com.ibm.alphablox.bloxbuilder.core.ApplicationContext;
import com.ibm.alphablox.bloxbuilder.core.Context;

public class URLType {
	/** Used as given. */
	public static final URLType ABSOLUTE = new URLType("ABSOLUTE");
	/** A name the theme resolves; kept as given. */
	public static final URLType THEME = new URLType("THEME");
	/** Relative to the application: "/" + application name + "/" + url. */
	public static final URLType CONTEXT = new URLType("CONTEXT");
	/** Kept as given, as are ANY and URL. */
	public static final URLType REQUEST = new URLType("REQUEST");
	public static final URLType ANY = new URLType("ANY");
	public static final URLType URL = new URLType("URL");

	private String name;

	private URLType(String name) {
		this.name = name;
	}

	/**
	 * Resolves url against the application above context; DataTypeException -52400 {url, context}
	 * when a relative URL has no application to resolve against.
	 */
	public String resolveURL(String url, Context context) throws DataTypeException {
		if (url == null || this != CONTEXT) return url;
		Context c = context;
		while (c != null && !(c instanceof ApplicationContext)) {
			c = c.getParentContext();
		}
		if (c == null) throw new DataTypeException(-52400, new Object[] { url, context });
		String name = ((ApplicationContext)c).getApplicationName();
		return "/" + name + (url.startsWith("/") ? url : "/" + url);
	}

	public String toString() {
		return name;
	}
}
