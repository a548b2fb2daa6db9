package com.nhn.android.contacts.support.util;

/**
 * Removes characters from strings.
 */
public class StringStripUtils {

	/**
	 * Keeps only the digits 0-9, e.g. "010-1234 5678" gives "01012345678"; null gives null.
	 */
	public static String stripNonDigits(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Only ASCII digits pass; other Unicode digits, such as full-width ones, are dropped.
			if (c >= '0' && c <= '9') {
				result.append(c);
			}
		}
		return result.toString();
	}
}
