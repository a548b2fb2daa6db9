/*
 * Names the six modes a contact search screen can run in, each with a string code, and sorts every
 * mode into exactly one of two groups: no-choice or multi-select.
 */
package com.nhn.android.contacts.ui.search;

public enum SearchMode {
	SELECT ("SELECT"),
	SEARCH ("SEARCH"),
	STARRED_ADD_SEARCH ("STARRED_ADD_SEARCH"),
	FAVORITE_ADD_SEARCH ("FAVORITE_ADD_SEARCH"),
	LEVERAGE_SINGLE_PICK ("LEVERAGE_SINGLE_PICK"),
	SEARCH_RESULT_SHOW("SEARCH_RESULT_SHOW");

	private String code;

	public static boolean isNoneChoiceMode(SearchMode currentMode) {
		return SearchMode.SEARCH == currentMode || SearchMode.SEARCH_RESULT_SHOW == currentMode || SearchMode.LEVERAGE_SINGLE_PICK == currentMode;
	}

	public static boolean isMultiSelectMode(SearchMode currentMode) {
		return SearchMode.SELECT == currentMode || SearchMode.STARRED_ADD_SEARCH == currentMode || SearchMode.FAVORITE_ADD_SEARCH == currentMode;
	}

	private SearchMode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * The code is matched ignoring case, and null or any unknown code yields SEARCH, so the result
	 * is never null.
	 */
	public static SearchMode find(String code) {
		return SearchMode.SELECT.code.equalsIgnoreCase(code) ? SELECT : SearchMode.STARRED_ADD_SEARCH.code.equalsIgnoreCase(code) ? STARRED_ADD_SEARCH : SearchMode.FAVORITE_ADD_SEARCH.code.equalsIgnoreCase(code) ? FAVORITE_ADD_SEARCH : SearchMode.SEARCH_RESULT_SHOW.code.equalsIgnoreCase(code) ? SEARCH_RESULT_SHOW :SearchMode.LEVERAGE_SINGLE_PICK.code.equalsIgnoreCase(code) ? LEVERAGE_SINGLE_PICK : SEARCH ;
	}
}
