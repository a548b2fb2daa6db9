/*
 * Sorts an incoming intent into a linkage kind from its data URI and action.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.ncscontacts.R;

import org.apache.commons.lang3.StringUtils;

public enum LinkageType {
	NONE,
	INTENT_ACTION,
	URL_SCHEME;

	public static LinkageType find(Intent intent) {
		Uri uri = intent.getData();
		String action = intent.getAction();
		// The scheme test runs first, so an ACTION_VIEW intent whose URI uses the app's own scheme
		// is URL_SCHEME, not INTENT_ACTION; anything else falls to NONE.
		return (uri != null && getMyUrlScheme().equals(uri.getScheme())) ? URL_SCHEME
				: (isSupportedAction(action)) ? INTENT_ACTION : NONE;
	}

	private static String getMyUrlScheme() {
		return NaverContactsApplication.getContext().getString(
				R.string.app_url_scheme);
	}

	/**
	 * Only the view, insert, insert-or-edit and pick actions count; a null or empty action is
	 * rejected.
	 */
	private static boolean isSupportedAction(String action) {
		return !StringUtils.isEmpty(action)
				&& (Intent.ACTION_VIEW.equals(action)
						|| Intent.ACTION_INSERT.equals(action)
						|| Intent.ACTION_INSERT_OR_EDIT.equals(action) || Intent.ACTION_PICK
							.equals(action));
	}
}
