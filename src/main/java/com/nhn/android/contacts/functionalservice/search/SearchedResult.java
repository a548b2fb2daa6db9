/*
 * Records whether a contact matched a search and, when it did, the search type that matched and
 * the highlighted text. Instances come only from the two factories, so found is true exactly when
 * the values came from createFoundResult.
 */
package com.nhn.android.contacts.functionalservice.search;

import android.text.Spannable;

public class SearchedResult {

	private final boolean found;

	private final ContactSearchType contactSearchType;

	private final Spannable searchedSpannable;

	private SearchedResult(boolean found, ContactSearchType contactSearchType, Spannable searchedSpannable) {
		this.found = found;
		this.contactSearchType = contactSearchType;
		this.searchedSpannable = searchedSpannable;
	}

	public static SearchedResult createFoundResult(ContactSearchType contactSearchType, Spannable searchedSpannable) {
		return new SearchedResult(true, contactSearchType, searchedSpannable);
	}

	/**
	 * Both the type and the Spannable are null here, so callers must check isFound before reading
	 * them.
	 */
	public static SearchedResult createNotFoundResult() {
		return new SearchedResult(false, null, null);
	}

	public boolean isFound() {
		return found;
	}

	public ContactSearchType getContactSearchType() {
		return contactSearchType;
	}

	public Spannable getSearchedSpannable() {
		return searchedSpannable;
	}
}
