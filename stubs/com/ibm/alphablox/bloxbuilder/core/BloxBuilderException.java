// Stand-in for the host report framework: the base checked exception, a message code with arguments.
package com.ibm.alphablox.bloxbuilder.core;

public class BloxBuilderException extends Exception {
	private int code;
	private Object[] args;

	public BloxBuilderException(int code) {
		this(code, null, null);
	}

	public BloxBuilderException(int code, Object[] args) {
		this(code, args, null);
	}

	public BloxBuilderException(int code, Object[] args, Throwable cause) {
		super(message(code, args), cause);
		this.code = code;
		this.args = args;
	}

	public BloxBuilderException(Throwable cause) {
		super(cause);
	}

	public int getCode() {
		return code;
	}

	public Object[] getArgs() {
		return args;
	}

	private static String message(int code, Object[] args) {
		StringBuffer sb = new StringBuffer().append(code);
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				sb.append(i == 0 ? ": " : ", ").append(args[i]);
			}
		}
		return sb.toString();
	}
}
