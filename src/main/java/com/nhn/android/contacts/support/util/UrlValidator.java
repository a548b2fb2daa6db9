package com.nhn.android.contacts.support.util;

import android.util.Patterns;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks web addresses.
 */
public class UrlValidator {

	public static boolean isValid(String url) {
		// Null is invalid rather than throwing.
		return url != null && Patterns.WEB_URL.matcher(url).matches();
	}

	/**
	 * True when the address already starts with http:// or https:// (any case).
	 */
	public static boolean hasUrlPrefix(String url) {
		// Null gives false, since startsWithIgnoreCase returns false for a null string.
		return StringUtils.startsWithIgnoreCase(url, "http://") || StringUtils.startsWithIgnoreCase(url, "https://");
	}
}
