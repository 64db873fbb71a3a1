// Stand-in for the analytics server API: a client-side link (URL, window target and features).
package com.alphablox.blox.uimodel.core;

import com.alphablox.blox.BloxContext;

public class ClientLink {

	private static final String CALL_BEAN = "javascript:bloxAPI.callBean('";

	private String url;
	private String target;
	private String features;

	public ClientLink(String url) {
		this(url, null, null);
	}

	public ClientLink(String url, String target) {
		this(url, target, null);
	}

	public ClientLink(String url, String target, String features) {
		this.url = url;
		this.target = target;
		this.features = features;
	}

	public String getURL() { return url; }
	public String getTarget() { return target; }
	public String getFeatures() { return features; }

	/**
	 * Follows a "javascript:bloxAPI.callBean('bean', 'method');" link as the client would: calls the
	 * named method of the bean kept under that name in the session's BloxContext.
	 */
	public Object follow(BloxContext context) throws Exception {
		if (!url.startsWith(CALL_BEAN)) {
			throw new IllegalStateException("Not a bean call: " + url);
		}
		String[] parts = url.substring(CALL_BEAN.length()).split("'");
		Object bean = context.getAttribute(parts[0]);
		if (bean == null) {
			throw new IllegalStateException("No bean " + parts[0]);
		}
		try {
			return bean.getClass().getMethod(parts[2], new Class[0]).invoke(bean, new Object[0]);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}
}
