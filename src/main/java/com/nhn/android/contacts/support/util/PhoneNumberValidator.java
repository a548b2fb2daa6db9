/*
 * Accepts any string that contains at least one digit and no line breaks, whatever its other
 * characters; e.g. "abc1" passes and "abc" fails.
 */
package com.nhn.android.contacts.support.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberValidator {

	private static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("(.?)+([\\d])+(.?)+");
	
	private PhoneNumberValidator() {}
	
	public static boolean isValid(String number) {
		Matcher matcher = PHONE_NUMBER_PATTERN.matcher(number);
		return matcher.matches();
	}

}
