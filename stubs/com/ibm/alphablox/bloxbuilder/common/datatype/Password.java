// Stand-in for the host report framework: a password kept in encoded form.
package com.ibm.alphablox.bloxbuilder.common.datatype;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class Password {
	private String encoded;

	/** @param encoded the encoded form, as encode makes it */
	public Password(String encoded) {
		this.encoded = encoded;
	}

	public static Password encode(String clearText) {
		if (clearText == null) return new Password(null);
		try {
			return new Password(Base64.getEncoder().encodeToString(clearText.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/** The clear text; IOException when the encoded form cannot be decoded. */
	public String getDecodedPassword() throws IOException {
		if (encoded == null) return null;
		try {
			return new String(Base64.getDecoder().decode(encoded), "UTF-8");
		} catch (IllegalArgumentException e) {
			throw new IOException("password cannot be decoded: " + e.getMessage());
		}
	}

	public String toString() {
		return encoded;
	}
}
