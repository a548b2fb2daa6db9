package com.nhn.android.contacts.functionalservice.search;

import com.nhn.android.contacts.support.util.HangulUnicodeUtils;
import com.nhn.android.contacts.support.util.StringStripUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Finds a keyword in a field of a contact on the device. The keyword is lowercased without
 * whitespace (as SearchHighlightSupport counts it); the field likewise, or its digits only for
 * numeric fields. A Hangul initial consonant in the keyword matches any syllable that starts with it.
 */
public class LocalSearchEngine {

	/**
	 * The start positions, counted in compared characters (see SearchHighlightSupport), of every
	 * match; empty when the keyword or target is empty or nothing matches.
	 */
	public List<Integer> find(ContactSearchType searchType, String searchTarget, String keyword) {
		String target = normalize(searchType, searchTarget);
		// The keyword is normalized as a text field whatever the search type.
		String query = normalize(ContactSearchType.NAME, keyword);
		List<Integer> result = new ArrayList<Integer>();
		if (query.isEmpty()) {
			return result;
		}
		// Overlapping matches are all reported: "aa" in "aaa" gives 0 and 1. A query longer than
		// the target gives none.
		for (int start = 0; start + query.length() <= target.length(); start++) {
			if (matchesAt(target, query, start)) {
				result.add(start);
			}
		}
		return result;
	}

	private static String normalize(ContactSearchType searchType, String value) {
		if (searchType.isNumericSearchTarget()) {
			return StringUtils.defaultString(StringStripUtils.stripNonDigits(value));
		}
		// A null value becomes "", so such a target matches nothing.
		return StringUtils.defaultString(StringUtils.lowerCase(StringUtils.deleteWhitespace(value)));
	}

	private static boolean matchesAt(String target, String query, int start) {
		for (int i = 0; i < query.length(); i++) {
			if (!matches(target.charAt(start + i), query.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static boolean matches(char targetChar, char queryChar) {
		if (targetChar == queryChar) {
			return true;
		}
		// Only a query initial consonant matches a target syllable, for example ㄱ matches 가; never
		// the other way round.
		return HangulUnicodeUtils.isHangulChoseong(queryChar) && HangulUnicodeUtils.isHangulSyllables(targetChar)
				&& HangulUnicodeUtils.convertHangulJamoChoseong(queryChar) == HangulUnicodeUtils.convertHangulJamoChoseong(targetChar);
	}
}
