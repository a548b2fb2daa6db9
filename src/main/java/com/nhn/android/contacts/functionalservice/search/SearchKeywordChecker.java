/*
 * Static checks that decide whether a typed keyword is ready for a Works or location search. Both
 * checks reject blank input and look at the Hangul character classes reported by
 * HangulUnicodeUtils.
 */
package com.nhn.android.contacts.functionalservice.search;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.HangulUnicodeUtils;

import org.apache.commons.lang3.StringUtils;

public class SearchKeywordChecker {

	private static final int SEARCHABLE_KEYWORD_LENGTH = 2;
	private static final int JUNGSEONG_ARAEA = 4510;
	private static final int JUNGSEONG_SSANGARAEA = 4514;

	private SearchKeywordChecker() {}

	/**
	 * Only the last character is compared, against the two named code constants; blank or null
	 * input gives false.
	 */
	public static boolean isLastKeywordHangulAraea(String keyword) {
		boolean result = false;
		
		if(!StringUtils.isBlank(keyword)) {
			char lastCharacter = keyword.charAt(keyword.length() - 1);
			NLog.debug("SearchKeywordChecker", "keyword : " + keyword + ", lastCharacter : " + lastCharacter);
			if(lastCharacter == JUNGSEONG_ARAEA || lastCharacter == JUNGSEONG_SSANGARAEA) {
				result = true;
			}
		}
		
		return result;
	}

	public static boolean isWorksSearchable(String keyword) {
		boolean result = false;

		// Works search needs at least two characters, after the blank check.
		if (!StringUtils.isBlank(keyword) && keyword.length() >= SEARCHABLE_KEYWORD_LENGTH) {
			char[] characterList = keyword.toCharArray();
			// The first character sets the mode: after a leading choseong any Hangul syllable
			// fails the check, and after any other first character any choseong fails it, so mixed
			// keywords are rejected.
			boolean chosungMode = isChosungMode(characterList[0]);

			for (int index = 1, length = characterList.length; index < length; index++) {
				char eachCharacter = characterList[index];

				if (chosungMode && HangulUnicodeUtils.isHangulSyllables(eachCharacter)) {
					return result;
				} else if (!chosungMode && HangulUnicodeUtils.isHangulChoseong(eachCharacter)) {
					return result;
				}
			}

			result = true;
		}

		return result;
	}

	/**
	 * Unlike the Works check there is no minimum length: a single non-blank character passes
	 * because the loop never runs.
	 */
	public static boolean isLocationSearchable(String keyword) {
		boolean result = false;

		if (!StringUtils.isBlank(keyword)) {
			char[] characterList = keyword.toCharArray();

			// the first character is not checked
			for (int index = 1, length = characterList.length; index < length; index++) {
				char eachCharacter = characterList[index];
				if (HangulUnicodeUtils.isHangulChoseong(eachCharacter)) {
					return result;
				}
			}
			result = true;
		}

		return result;
	}

	private static boolean isChosungMode(char firstCharacter) {
		return HangulUnicodeUtils.isHangulChoseong(firstCharacter);
	}
}
