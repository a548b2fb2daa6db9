/*
 * Normalizes phone numbers to a Korean local form, and checks and hyphenates mobile numbers. Input
 * first goes through StringStripUtils.stripNonDigits, then a leading country code "82" is replaced
 * by a leading "0". getFormattedCellPhoneNumber chains these steps into a
 * CellPhoneNumberAndStatus.
 */
package com.nhn.android.contacts.support.util;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class CellPhoneUtils {

	/**
	 * Example: "821012345678" drops "82", gains "0" to become "01012345678", passes the check, and
	 * yields VALID "010-1234-5678". Otherwise the caller's original input is kept in an INVALID
	 * result.
	 */
	public static CellPhoneNumberAndStatus getFormattedCellPhoneNumber(String phoneNumber) {
		
		String localPhoneNumber = getLocalCellPhoneNumber(phoneNumber);
		
		CellPhoneNumberAndStatus status;
		if (isValidLocalCellphoneNumber(localPhoneNumber)) {
			String formattedCellPhoneNo = getFormattedLocalCellPhoneNumber(localPhoneNumber);
			status = CellPhoneNumberAndStatus.createValidStatusCellPhone(formattedCellPhoneNo);
        } else {
			status = CellPhoneNumberAndStatus.createInvalidStatusCellPhone(phoneNumber);
		}

        return status;
    }
	
	/**
	 * Unlike the mobile variant, this always puts "0" back after removing the country code:
	 * "82212345678" becomes "0212345678".
	 */
	public static String getLocalPhoneNumber(String phoneNumber) {
		String number = extractNumber(phoneNumber);
		
		if (isIncludeKoreaCountrycode(number)) {
			String onlyPhoneNo = StringUtils.substringAfter(number, KOREA_COUNTRY_CODE);
			number = "0" + onlyPhoneNo;
		} 
		
		return number;
	}
	
	private static String getLocalCellPhoneNumber(String phoneNumber) {
		String number = extractNumber(phoneNumber);
		
		if (isIncludeKoreaCountrycode(number)) {
			number = StringUtils.substringAfter(number, KOREA_COUNTRY_CODE);
			// Only a remainder starting with "1" gets the "0", so any other remainder fails the
			// later "01" check.
			if (number.startsWith("1")) {
				number = "0" + number;
			}
		} 
		
		return number;
	}

	private static String extractNumber(String phoneNumber) {
		return StringStripUtils.stripNonDigits(StringUtils.defaultString(phoneNumber));
	}
	
	private static boolean isIncludeKoreaCountrycode(String phoneNumber) {
		return StringUtils.isNotEmpty(phoneNumber) && phoneNumber.startsWith(KOREA_COUNTRY_CODE);
	}
	
	/**
	 * Accepts only 10- or 11-character strings starting with "01". Null fails in
	 * NumberUtils.isNumber before startsWith is reached.
	 */
	public static boolean isValidLocalCellphoneNumber(String phoneNumber) {
		return NumberUtils.isNumber(phoneNumber)
                && phoneNumber.startsWith("01")
                && (phoneNumber.length() == 10 || phoneNumber.length() == 11);
    }
	
	/**
	 * Splits into 3, middle, 4: eleven digits give 3-4-4 and ten give 3-3-4, so "0111234567"
	 * becomes "011-123-4567".
	 */
	private static String getFormattedLocalCellPhoneNumber(String phoneNumber) {
		int length = phoneNumber.length();
		return phoneNumber.substring(0, 3) + "-"
		       + phoneNumber.substring(3, length - 4) + "-"
		       + phoneNumber.substring(length - 4, length);
	}

	private static final String KOREA_COUNTRY_CODE = "82";
	
	private CellPhoneUtils() {}
	
}
