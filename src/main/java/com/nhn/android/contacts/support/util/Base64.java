package com.nhn.android.contacts.support.util;

/**
 * Base64 encoding (RFC 4648, with padding, no line breaks).
 */
public class Base64 {

	public static byte[] encodeBase64(byte[] binaryData) {
		// Returns a new array, padded with '=' to a multiple of 4 characters. E.g. 5 bytes give 8
		// characters.
		return java.util.Base64.getEncoder().encode(binaryData);
	}
}
