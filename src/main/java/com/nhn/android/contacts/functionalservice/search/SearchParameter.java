/*
 * Pairs a search type with the keyword typed for it, as an immutable value passed to search code.
 */
package com.nhn.android.contacts.functionalservice.search;

public class SearchParameter {

	private final ContactSearchType contactSearchType;

	private final String keyword;

	public SearchParameter(ContactSearchType contactSearchType, String keyword) {
		this.contactSearchType = contactSearchType;
		this.keyword = keyword;
	}

	public ContactSearchType getContactSearchType() {
		return contactSearchType;
	}

	public String getKeyword() {
		return keyword;
	}

}
