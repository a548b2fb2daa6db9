/*
 * Checks an address against one regular expression; because of ^ and $, find() must match the
 * whole string, and the address must end in a dot followed by two or more letters.
 */
package com.nhn.android.contacts.support.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailAddressValidator {
	
	private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^[!_0-9a-zA-Z-+]+(\\.[_0-9a-zA-Z-+]+)*"
			+ "@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z]+)*(\\.[a-zA-Z]{2,})$");

	private EmailAddressValidator() { }

	public static boolean isValid(String emailAddress) {
		Matcher m = EMAIL_ADDRESS_PATTERN.matcher(emailAddress);
		return m.find();
	}

}
