/*
 * Names the three search scopes and their string codes.
 */
package com.nhn.android.contacts.functionalservice.search;

public enum SearchType {

	SEARCH_ALL("all"), SEARCH_PHONE("phone"), SEARCH_EMAIL("email");

	private final String code;

	SearchType(String name) {
		code = name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Any code other than "phone" or "email", null included, gives SEARCH_ALL.
	 */
	public static SearchType find(String code) {
		return SEARCH_PHONE.code.equals(code) ? SEARCH_PHONE : (SEARCH_EMAIL.code.equals(code) ? SEARCH_EMAIL
				: SEARCH_ALL);
	}
}
