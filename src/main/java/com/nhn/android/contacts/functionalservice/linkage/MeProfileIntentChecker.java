/*
 * Tells whether a launching intent targets the device owner's own profile, by URI for view
 * requests and by an extra for insert requests.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.ContactsContract;

import com.nhn.android.contacts.support.log.NLog;

public class MeProfileIntentChecker {

	private static final String PROFILE_URI = "contacts/lookup/profile/*";
	private static final int PROFILE_URI_MATCHER_KEY = 100;
	
	/**
	 * Builds a fresh matcher on every call. The * matches one path segment, so
	 * /contacts/lookup/profile/abc under the contacts authority matches,
	 * /contacts/lookup/profile/abc/1 does not, and an intent with no data never does.
	 */
	public static boolean isMeProfileOnActionView(Intent intent) {
		Uri uri = intent.getData();
		UriMatcher profileLookupUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		profileLookupUriMatcher.addURI(ContactsContract.AUTHORITY, PROFILE_URI, PROFILE_URI_MATCHER_KEY);
		// host: "com.android.contacts", path: "/contacts/lookup/profile/*"
		boolean isMatch = false;
		if (uri != null && profileLookupUriMatcher.match(uri) == PROFILE_URI_MATCHER_KEY) {
			NLog.debug(IntentActionBinder.class, "ACTION_VIEW for profile >> URI: " + uri.toString());
			isMatch = true;
		}

		return isMatch;
	}

	/**
	 * Reads the newLocalProfile boolean extra, false when absent.
	 */
	public static boolean isMeProfileOnActionInsert(Intent intent) {
		return intent.getBooleanExtra("newLocalProfile", false);
	}
}
