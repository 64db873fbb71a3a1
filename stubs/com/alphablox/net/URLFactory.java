// Stand-in for the analytics server API: builder of a URL with encoded query parameters.
package com.alphablox.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class URLFactory {
	private String base;
	private Map parameters = new LinkedHashMap();

	public URLFactory(String base) {
		this.base = base;
	}

	/**
	 * Sets one query parameter; setting a name again replaces its value, a null value removes it.
	 */
	public void setParameter(String name, String value) {
		if (value == null) {
			parameters.remove(name);
		} else {
			parameters.put(name, value);
		}
	}

	/**
	 * The base URL followed by the parameters, each name and value URL-encoded (UTF-8).
	 */
	public String toString() {
		StringBuffer url = new StringBuffer(base == null ? "" : base);
		char separator = url.toString().indexOf('?') < 0 ? '?' : '&';
		Iterator it = parameters.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			url.append(separator).append(encode((String) entry.getKey()))
				.append('=').append(encode((String) entry.getValue()));
			separator = '&';
		}
		return url.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
