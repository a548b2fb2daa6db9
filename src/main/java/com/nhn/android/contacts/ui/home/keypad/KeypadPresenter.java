/*
 * Connects the keypad screen to KeypadContactsSearch by turning typed keywords into local and
 * Works search requests. Every search callback is passed unchanged to the KeypadDisplay.
 */
package com.nhn.android.contacts.ui.home.keypad;

import android.text.TextUtils;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.ui.common.BaseDisplay;

import java.util.Collections;
import java.util.List;

public class KeypadPresenter {
	private static final String LOG_TAG = KeypadPresenter.class.getSimpleName();
	/**
	 * A zero delay still routes through the search handler, so calls made within the same
	 * main-loop turn collapse into the last one.
	 */
	private static final long DELAY_MILLIS_LOCAL_CONTACTS = 0L;
	private static final long DELAY_MILLIS_WORKS_CONTACTS = 0L;
	/**
	 * With a minimum of 2, the keyword "0" skips the Works search and "01" triggers it.
	 */
	private static final int MINIMUM_LENGTH_SEARCH_WORKS_CONTACTS = 2;
	private KeypadContactsSearch contactSearch;
	private KeypadDisplay display;

	public KeypadPresenter(KeypadDisplay display) {
		this.display = display;
		// Field initializers run before the constructor body, so contactsSearchListener is already
		// set when it is passed here.
		contactSearch = KeypadContactsSearch.newInstance(contactsSearchListener);
	}

	public void searchContacts(String keyword) {
		// An empty or null keyword cancels any running searches and immediately clears the display
		// with an empty list.
		if (TextUtils.isEmpty(keyword)) {
			cancelSearchContacts();
			display.onLocalSearchComplete(Collections.<KeypadSearchContact>emptyList(), keyword);
		}
		contactSearch.search(KeypadContactsSearch.SearchTarget.LOCAL, keyword, DELAY_MILLIS_LOCAL_CONTACTS);
	}

	public void searchWorksContactsIfWorksFamily(String keyword) {
		// The Works directory is searched only in Works-family environments and only once the
		// keyword has at least the minimum length.
		if (ServiceEnvironment.isWorksFamily() && keyword.length() >= MINIMUM_LENGTH_SEARCH_WORKS_CONTACTS) {
			contactSearch.search(KeypadContactsSearch.SearchTarget.WORKS, keyword, DELAY_MILLIS_WORKS_CONTACTS);
		}
	}

	public void cancelSearchContacts() {
		contactSearch.cancel();
	}

	private final KeypadContactsSearch.KeypadContactsSearchListener contactsSearchListener = new KeypadContactsSearch.KeypadContactsSearchListener() {
		@Override
		public void onLocalSearchComplete(List<KeypadSearchContact> result, String keyword) {
			display.onLocalSearchComplete(result, keyword);
		}

		@Override
		public void onWorksSearchStart() {
			display.onWorksSearchStart();
		}

		@Override
		public void onWorksSearchComplete(List<KeypadSearchContact> result, String keyword) {
			display.onWorksSearchComplete(result, keyword);
		}

		@Override
		public void onWorksSearchError() {
			display.onWorksSearchError();
		}
	};

	public static interface KeypadDisplay extends BaseDisplay {
		public void onLocalSearchComplete(List<KeypadSearchContact> result, String keyword);

		public void onWorksSearchStart();

		public void onWorksSearchComplete(List<KeypadSearchContact> result, String keyword);

		public void onWorksSearchError();
	}
}
