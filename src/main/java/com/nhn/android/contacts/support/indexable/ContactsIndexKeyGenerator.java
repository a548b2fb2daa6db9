package com.nhn.android.contacts.support.indexable;

import com.nhn.android.contacts.support.util.HangulUnicodeUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 주소록에 사용된 IndexKey Generator.이름을 통해 sectionIndex Key를 생성한다.
 * 
 */
public class ContactsIndexKeyGenerator implements IndexKeyGenerator {
	/**
	 * Catch-all section for empty and digit-leading names; also the key when the first item gets
	 * no section.
	 */
	private final static String ETC_SECTION_INDEX = "#";

	/**
	 * 입력된 것이 (Hangul, A-Z, a-z, 히라가나, 가타카나) 인 경우 해당 첫글자를 반환한다. abc.. A-Z로 변환해서 반환한다. 빈 문자열이거나 Digit인 경우 etcIndexKey('#')를 반환한다. 나머지 경우
	 * null을 반환한다.
	 */
	@Override
	public String createSectionIndexKey(String indexKey) {
		String sectionIndexKey = null;
		// Hangul일 경우에도 초성으로 변환하면서 First Character가 Hangul 초성으로 나오도록 함.
		String convertedIndexKey = StringUtils.substring(HangulUnicodeUtils.convertHangulJamoChoseong(indexKey), 0, 1);
		// Upper-casing merges a-z into A-Z sections.
		convertedIndexKey = StringUtils.upperCase(convertedIndexKey);

		if (StringUtils.isEmpty(convertedIndexKey)) {
			sectionIndexKey = ETC_SECTION_INDEX;
		} else {
			char firstCharacter = convertedIndexKey.charAt(0);

			if (Character.isDigit(firstCharacter)) {
				sectionIndexKey = ETC_SECTION_INDEX;
			} else {
				if (HangulUnicodeUtils.isHangulJamoChoseong(firstCharacter)) {
					sectionIndexKey = convertedIndexKey;
				} else if (isUpperAlphabetic(firstCharacter)) {
					sectionIndexKey = convertedIndexKey;
				} else if (isJapanese(firstCharacter)) {
					sectionIndexKey = convertedIndexKey;
				}
			}
		}

		// Null for any other script; the caller then reuses the previous section.
		return sectionIndexKey;
	}

	private boolean isUpperAlphabetic(char c) {
		return ('A' <= c && c <= 'Z');
	}

	/**
	 * 히라가나, 가타카나인지 체크
	 */
	public static boolean isJapanese(char c) {
		// Only the HIRAGANA and KATAKANA blocks count; kanji and half-width forms return false.
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return (Character.UnicodeBlock.HIRAGANA.equals(block) || Character.UnicodeBlock.KATAKANA.equals(block));
	}

	@Override
	public String getEtcIndexKey() {
		return ETC_SECTION_INDEX;
	}

}
