/*
 * Decides, from the telephony network country code and the default locale, whether the device is
 * treated as Korean.
 */
package com.nhn.android.contacts.support.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.log.NLog;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LocaleUtils {
	private static final String TAG = LocaleUtils.class.getSimpleName();
	private static final String COUNTRY_ISO_KOREA = "kr";

	private LocaleUtils() {
	}

	public static boolean isKorea() {
		TelephonyManager manager = (TelephonyManager) NaverContactsApplication.getContext().getSystemService(
				Context.TELEPHONY_SERVICE);

		NLog.debug(TAG, "manager.getNetworkCountryIso() : " + manager.getNetworkCountryIso());
		NLog.debug(TAG, "manager.getNetworkType() : " + manager.getNetworkType());

		// A blank network country code also counts as Korea, so only a known non-Korean code
		// returns false; the comparison ignores case.
		return StringUtils.isBlank(manager.getNetworkCountryIso()) ||
                StringUtils.equalsIgnoreCase(manager.getNetworkCountryIso(), COUNTRY_ISO_KOREA);
	}
	
	public static boolean isKoreanLanguage() {
	    // Compares only the language part of the default locale, so Korean with any region
	    // matches.
	    return Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.KOREAN.getLanguage());
	}
}
