package com.nhn.android.contacts.support.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaverIdValidator {
	/**
	 * The whole string must match: 3 to 20 characters, lowercase letters and digits first, then
	 * lowercase letters, digits, '-' or '_'.
	 */
	private static final Pattern NAVER_ID_PATTERN = Pattern.compile("[0-9a-z][0-9a-z\\-_]{2,19}");

	private NaverIdValidator() {
	}

    /**
     * 주어진 String이 naver ID format에 적합한지 판별
     *
     * @param naverId
     * @return valid : true, invalid : false
     */
	public static boolean isValid(String naverId) {
		Matcher matcher = NAVER_ID_PATTERN.matcher(naverId);

		return matcher.matches();
	}
}
