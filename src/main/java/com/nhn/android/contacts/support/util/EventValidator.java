package com.nhn.android.contacts.support.util;

import java.util.regex.Pattern;

/**
 * Checks event (date) text as it is typed: only digits and '-' are allowed, so a partial date such
 * as "2020-0" passes while letters do not.
 */
public class EventValidator {

	/**
	 * The '*' also accepts the empty string. The '-' comes last in the class, so it is literal.
	 */
	private static final Pattern EVENT_PATTERN = Pattern.compile("[0-9-]*");

	public static boolean isValid(String value) {
		// Null is treated as valid.
		return value == null || EVENT_PATTERN.matcher(value).matches();
	}
}
