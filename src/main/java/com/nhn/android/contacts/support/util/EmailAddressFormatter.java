/*
 * Builds mail address strings: the address is wrapped as a quoted display name followed by the
 * address in angle brackets when a name is present, and returned bare otherwise.
 */
package com.nhn.android.contacts.support.util;

import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;

import org.apache.commons.lang3.StringUtils;

public class EmailAddressFormatter {

	private static final String NAVER_MAIL_DOMAIN = "@naver.com";
	
	private EmailAddressFormatter() { }
	
	public static String formatForNaverId(String naverId, StructuredName structuredName) {
		// Null or empty ids are rejected with NullPointerException before the fixed domain suffix
		// is appended.
		if (StringUtils.isEmpty(naverId)) {
			throw new NullPointerException("naverId must be not null or empty!");
		}
		
		return format(naverId + NAVER_MAIL_DOMAIN, structuredName);
	}

	public static String format(String emailAddress, StructuredName structuredName) {
		return structuredName != null && !StringUtils.isBlank(structuredName.getDislayName()) ?
			format(emailAddress, structuredName == null ? "" : structuredName.getDislayName())
			: emailAddress;
	}

	public static String format(String emailAddress, String displayName) {
		String address;
		if (StringUtils.isEmpty(displayName)) {
			address = emailAddress;
		} else {
			address = String.format("\"%s\"<%s>", displayName, emailAddress);
		}

		return address;
	}

}
