/*
 * Formats, normalizes and classifies phone numbers with libphonenumber. Numbers without a country
 * prefix are read against one region code, which getLocale resolves once from the SIM country or,
 * when there is no SIM country, from the default locale's country. format and normalizedFormat
 * each memoize results in their own 100-entry LRU cache keyed by the raw input string, so a cached
 * value reflects the region in effect when it was first computed. evictPhoneNumberFormatCache
 * empties both caches but keeps the resolved region. Unparseable or invalid input is returned
 * unchanged by the formatters, reported as not mobile by isMobile, and mapped to OTHER by
 * getPhoneTypeCode.
 */
package com.nhn.android.contacts.support.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.support.log.NLog;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class PhoneNumberFormatUtils {
	/**
	 * Resolved region code, filled lazily by getLocale and fixed once it is non-empty.
	 */
	private static String currentLocale;

	private static final int MAX_CACHE_SIZE = 100;
	/**
	 * Holds normalizedFormat results keyed by raw input, including inputs that were returned
	 * unchanged.
	 */
	private static final LruCache<String, String> e164PhoneNumberCache = new LruCache(
			MAX_CACHE_SIZE);
	/**
	 * Holds format results keyed by raw input, including inputs that were returned unchanged.
	 */
	private static final LruCache<String, String> formattedPhoneNumberCache = new LruCache(
			MAX_CACHE_SIZE);

	public static String getLocale() {
		// If the default locale has no country either, the field stays empty and this lookup
		// repeats on every call.
		if (TextUtils.isEmpty(currentLocale)) {
			TelephonyManager manager = (TelephonyManager) NaverContactsApplication
					.getContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			String simCountryIso = manager.getSimCountryIso();
			if (simCountryIso.isEmpty()) {
				currentLocale = Locale.getDefault().getCountry();
				NLog.debug(PhoneNumberFormatUtils.class,
						"no sim - default locale country: " + currentLocale);
			} else {
				// Uppercased, e.g. "kr" becomes "KR", to match libphonenumber region codes.
				currentLocale = StringUtils.upperCase(simCountryIso);
				NLog.debug(PhoneNumberFormatUtils.class, "sim country: "
						+ simCountryIso);
			}
		}
		return currentLocale;
	}

	public static boolean isMobile(String phoneNumber) {
		// Null, empty and whitespace-only numbers count as not mobile without being parsed.
		if (StringUtils.isBlank(phoneNumber)) {
			return false;
		}

		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		try {
			Phonenumber.PhoneNumber phoneNumberProto = phoneNumberUtil.parse(
					phoneNumber, getLocale());
			// Only the exact MOBILE type counts, so a number typed FIXED_LINE_OR_MOBILE gives
			// false.
			return PhoneNumberUtil.PhoneNumberType.MOBILE == phoneNumberUtil
					.getNumberType(phoneNumberProto);

		} catch (NumberParseException e) {
			return false;
		}
	}

	/**
	 * Gives national form when the input had no country prefix, international form when it had
	 * one, or the input itself when it cannot be parsed or is invalid. E.g. under region KR,
	 * "01012345678" becomes "010-1234-5678" and "+821012345678" becomes "+82 10-1234-5678". A null
	 * number throws from the cache lookup, since LruCache rejects null keys.
	 */
	public static String format(String phoneNumber) {
		String cachedNumber = formattedPhoneNumberCache.get(phoneNumber);
		if (cachedNumber != null) {
			return cachedNumber;
		}

		String formattedNumber = phoneNumber;
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		try {
			String countryCode = getLocale();
			// parseAndKeepRawInput is required because it records the country code source read by
			// getFormatParamForKeepingCountryCode; plain parse leaves that source unset.
			Phonenumber.PhoneNumber phoneNumberProto = phoneNumberUtil
					.parseAndKeepRawInput(phoneNumber, countryCode);
			if (phoneNumberUtil.isValidNumber(phoneNumberProto)) {
				formattedNumber = phoneNumberUtil.format(phoneNumberProto,
						getFormatParamForKeepingCountryCode(phoneNumberProto));
			}
		} catch (NumberParseException e) {
		}

		// Unparseable and invalid inputs are cached as well, mapped to themselves.
		formattedPhoneNumberCache.put(phoneNumber, formattedNumber);
		return formattedNumber;
	}

	public static PhoneNumberUtil.PhoneNumberFormat getFormatParamForKeepingCountryCode(
			Phonenumber.PhoneNumber phoneNumberProto) {
		// FROM_DEFAULT_COUNTRY means the region came from getLocale rather than from the digits,
		// so the number is shown without its country code.
		return (phoneNumberProto.getCountryCodeSource() == Phonenumber.PhoneNumber.CountryCodeSource.FROM_DEFAULT_COUNTRY) ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL
				: PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
	}

	public static PhoneNumberUtil.PhoneNumberFormat getFormatParamForRemovingDefaultCountryCode(
			PhoneNumberUtil phoneNumberUtil,
			Phonenumber.PhoneNumber phoneNumberProto, String defaultCountryCode) {
		// Compares region codes such as "KR", not numeric calling codes, so defaultCountryCode
		// must be a region code and must not be null.
		String countryCode = phoneNumberUtil
				.getRegionCodeForNumber(phoneNumberProto);
		return (defaultCountryCode.equals(countryCode)) ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL
				: PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
	}

	/**
	 * Returns E.164 form, e.g. "010-1234-5678" under region KR becomes "+821012345678". Returns
	 * the input unchanged when it cannot be parsed or is invalid.
	 */
	public static String normalizedFormat(String phoneNumber) {
		String cachedNumber = e164PhoneNumberCache.get(phoneNumber);
		if (cachedNumber != null) {
			return cachedNumber;
		}

		String formattedNumber = phoneNumber;
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		try {
			String countryCode = getLocale();
			Phonenumber.PhoneNumber phoneNumberProto = phoneNumberUtil.parse(
					phoneNumber, countryCode);
			if (phoneNumberUtil.isValidNumber(phoneNumberProto)) {
				formattedNumber = phoneNumberUtil.format(phoneNumberProto,
						PhoneNumberUtil.PhoneNumberFormat.E164);
			}
		} catch (NumberParseException e) {
		} finally {
			// Placed in finally so that the unchanged input is cached even after a parse
			// exception.
			e164PhoneNumberCache.put(phoneNumber, formattedNumber);
		}

		return formattedNumber;
	}

	public static PhoneTypeCode getPhoneTypeCode(String phoneNumber) {
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		try {
			String countryCode = getLocale();
			Phonenumber.PhoneNumber phoneNumberProto = phoneNumberUtil.parse(
					phoneNumber, countryCode);
			PhoneNumberUtil.PhoneNumberType numberType = phoneNumberUtil
					.getNumberType(phoneNumberProto);

			// Only these two types are told apart; FIXED_LINE_OR_MOBILE, VOIP, toll-free and every
			// other type fall through to OTHER, as do unparseable numbers.
			if (numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE) {
				return PhoneTypeCode.HOME;
			} else if (numberType == PhoneNumberUtil.PhoneNumberType.MOBILE) {
				return PhoneTypeCode.MOBILE;
			}
		} catch (NumberParseException e) {
		}

		return PhoneTypeCode.OTHER;
	}
	
	/**
	 * Clears cached results only; the region held by getLocale is not resolved again.
	 */
	public static void evictPhoneNumberFormatCache(){
		e164PhoneNumberCache.evictAll();
		formattedPhoneNumberCache.evictAll();
	}
}
