/*
 * Turns a display string and a list of match start positions into a Spannable with a highlight
 * span over each match. The match positions count only the characters that take part in search:
 * non-whitespace characters, or just digits for a numeric search type. Each position is mapped
 * back to a real offset in the display text before the span is set.
 */
package com.nhn.android.contacts.functionalservice.search;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.nhn.android.contacts.ContactsResources;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchHighlightSupport {

	/**
	 * 검색 데이터에 하이라이트 처리하기 위한 Spannable을 반환
	 */
	public Spannable createSearchHighlightSpannable(ContactSearchType contactSearchType, String displayData, String searchDataKeyword, List<Integer> searchHiligiteIndexList) {

		// Whitespace is removed and the keyword lowercased so that its length counts only
		// searchable characters; a null keyword becomes "".
		searchDataKeyword = stringForSearchKeyword(searchDataKeyword);
		Spannable result = new SpannableString(displayData);

		for (Integer eachMatchedCharacterIndex : searchHiligiteIndexList) {
			TextAppearanceSpan searchTextAppearanceSpan = ContactsResources.getInstance().findSearchTextAppearanceSpan();

			List<Integer> displayCharacterIndex = new ArrayList<Integer>();

			// Builds a table from searchable-character index to real offset in displayData,
			// skipping the characters the search ignored.
			int displayCharacterIndexCounter = 0;
			char[] displayDatas = displayData.toCharArray();
			for (char eachDisplayData : displayDatas) {

				if (contactSearchType.isNumericSearchTarget()) {
					if(!StringUtils.isWhitespace(String.valueOf(eachDisplayData)) && StringUtils.isNumeric(String.valueOf(eachDisplayData))) {
						displayCharacterIndex.add(displayCharacterIndexCounter);
					}
				} else {
					if(!StringUtils.isWhitespace(String.valueOf(eachDisplayData))) {
						displayCharacterIndex.add(displayCharacterIndexCounter);
					}
				}

				displayCharacterIndexCounter++;
			}

			// For "010 1234" with numeric search, keyword "12" and match 3, the table is
			// [0,1,2,4,5,6,7], entries 3 and 4 give offsets 4 and 5, and the span covers "12".
			int displayCharacterStartIndex = Math.max(0, eachMatchedCharacterIndex);
			int displayCharacterEndIndex = Math.max(0, eachMatchedCharacterIndex + searchDataKeyword.length() - 1);

			int startIndex = Math.max(0, displayCharacterIndex.get(displayCharacterStartIndex));
			int endIndex = Math.min(displayData.length(), displayCharacterIndex.get(displayCharacterEndIndex));

			// The end is exclusive, hence the +1 on the last matched offset.
			result.setSpan(searchTextAppearanceSpan, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return result;
	}

	private String stringForSearchKeyword(String keyword) {
		return StringUtils.defaultString(StringUtils.lowerCase(StringUtils.deleteWhitespace(keyword)));
	}

}
