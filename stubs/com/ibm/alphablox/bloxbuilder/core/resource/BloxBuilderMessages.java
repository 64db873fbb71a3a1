// Stand-in for the host report framework: message text for message codes.
package com.ibm.alphablox.bloxbuilder.core.resource;

import java.util.Locale;

public class BloxBuilderMessages {

	public static String getLocalizedMessage(Locale locale, int code) {
		return getLocalizedMessage(locale, code, null);
	}

	/** "code: arg, arg" (the host has no message catalog). */
	public static String getLocalizedMessage(Locale locale, int code, Object[] args) {
		StringBuffer sb = new StringBuffer().append(code);
		if (args != null && args.length > 0) {
			sb.append(":");
			for (int i = 0; i < args.length; i++) {
				sb.append(i == 0 ? " " : ", ").append(args[i]);
			}
		}
		return sb.toString();
	}
}
