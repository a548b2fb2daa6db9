/*
 * Classifies characters as Hangul syllables, conjoining Jamo or compatibility Jamo, and decomposes
 * precomposed syllables into conjoining Jamo by arithmetic. A syllable's offset from 0xAC00
 * encodes three indices as (initial × 21 + medial) × 28 + final. The find*Index helpers unpack
 * these indices and the convert methods add them to the start of each Jamo range. Compatibility
 * initials are first mapped through COMPATIBILITY_CHOSEONG_MAP.
 */
package com.nhn.android.contacts.support.util;

import java.lang.Character.UnicodeBlock;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HangulUnicodeUtils {
	
	//  Syllables  U+AC00-U+D7A3
	//	Start   End     Description
	//	AC00    D7A3    * Hangul
	
	//  Jamo  U+1100-U+11FF
	//	Start	End	     Description
	//	1100	115F	Hangul Jamo
	//	1160	11A7  Hangul Jamo Jung
	//	11A8	11FF	Hangul Jamo Jong
	
	//	Compatibility Jamo	U+3130–U+318F
	private static final int CHOSEONG_START;
	private static final int CHOSEONG_END;

	private static final int JUNGSEONG_START;
	private static final int JUNGSEONG_END;

	private static final int JONGSEONG_START;
	private static final int JONSEONG_END;

	/**
	 * First precomposed syllable; every index calculation subtracts it first.
	 */
	private static final char HANGUL_SYLLABLES_START;
	/**
	 * 21 medials and 28 finals (final index 0 meaning none) give 588 syllables per initial.
	 */
	private static final int JUNGSEONG_RANGE;
	private static final int JONGSEONG_RANGE;
	
	/**
	 * Keys are compatibility Jamo code points and values the matching conjoining initials; only
	 * the 19 listed initials are keys.
	 */
	private static final Map<Integer, Integer> COMPATIBILITY_CHOSEONG_MAP;
	
	static {
		CHOSEONG_START = 0x1100;
		CHOSEONG_END = 0x115E;

		JUNGSEONG_START = 0x1161;
		JUNGSEONG_END = 0x11A7;

		JONGSEONG_START = 0x11A8;
		JONSEONG_END = 0x11FF;

		HANGUL_SYLLABLES_START  = 0xAC00;
		JUNGSEONG_RANGE = 21;
		JONGSEONG_RANGE = 28;
		
		COMPATIBILITY_CHOSEONG_MAP = new HashMap<Integer, Integer>();
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12593), Integer.valueOf(CHOSEONG_START)); // ㄱ: 12593 -> 4352 ㄱ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12594), Integer.valueOf(CHOSEONG_START+1)); // ㄲ: 12594 -> 4353 ㄲ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12596), Integer.valueOf(CHOSEONG_START+2)); // ㄴ: 12596 -> 4354 ㄴ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12599), Integer.valueOf(CHOSEONG_START+3)); // ㄷ: 12599 -> 4355 ㄷ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12600), Integer.valueOf(CHOSEONG_START+4)); // ㄸ: 12600 -> 4356 ㄸ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12601), Integer.valueOf(CHOSEONG_START+5)); // ㄹ: 12601 -> 4357 ㄹ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12609), Integer.valueOf(CHOSEONG_START+6)); // ㅁ: 12609 -> 4358 ㅁ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12610), Integer.valueOf(CHOSEONG_START+7)); // ㅂ: 12610 -> 4359 ㅂ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12611), Integer.valueOf(CHOSEONG_START+8)); // ㅃ: 12611 -> 4360 ㅃ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12613), Integer.valueOf(CHOSEONG_START+9)); // ㅅ: 12613 -> 4361 ㅅ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12614), Integer.valueOf(CHOSEONG_START+10)); // ㅆ: 12614 -> 4362 ㅆ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12615), Integer.valueOf(CHOSEONG_START+11)); // ㅇ: 12615 -> 4363 ㅇ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12616), Integer.valueOf(CHOSEONG_START+12)); // ㅈ: 12616 -> 4364 ㅈ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12617), Integer.valueOf(CHOSEONG_START+13)); // ㅉ: 12617 -> 4365 ㅉ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12618), Integer.valueOf(CHOSEONG_START+14)); // ㅊ: 12618 -> 4366 ㅊ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12619), Integer.valueOf(CHOSEONG_START+15)); // ㅋ: 12619 -> 4367 ㅋ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12620), Integer.valueOf(CHOSEONG_START+16)); // ㅌ: 12620 -> 4368 ㅌ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12621), Integer.valueOf(CHOSEONG_START+17)); // ㅍ: 12621 -> 4369 ㅍ
		COMPATIBILITY_CHOSEONG_MAP.put(Integer.valueOf(12622), Integer.valueOf(CHOSEONG_START+18)); // ㅎ: 12622 -> 4370 ㅎ
		
	}

	private HangulUnicodeUtils() { }
	
	public static boolean isHangulChoseong(char c) {
		// True for conjoining initials in CHOSEONG_START..CHOSEONG_END or for compatibility
		// characters that are keys of the map.
		return isHangulJamoChoseong(c) || isCompatibilityChoseong(c);
	}
	
	public static boolean isCompatibilityChoseong(char c) {
		// Any character of the compatibility block that is not a map key gives false.
		if (isHangulCompatibilityJamo(c)) {
			Integer hangulJamoChoseongCode = COMPATIBILITY_CHOSEONG_MAP.get(Integer.valueOf(c));
			if (hangulJamoChoseongCode != null) {
				return true;
			}
		}
		return false;
	}

	public static boolean isHangulSyllablesWithNoJongseong(char c) {
		return isHangulSyllables(c) && findJongseongIndex(c) == 0;
	}

	/**
	 * Subtracting the final index drops the final consonant: 0xAC01 has final index 1 and becomes
	 * 0xAC00; non-syllables pass through.
	 */
	public static char convertToSyllablesWithNoJongseong(char c) {
		return isHangulSyllables(c) ? (char) (c - findJongseongIndex(c)) : c;
	}
	
	/**
	 * Null or empty input gives an empty string; every other character goes through the char
	 * overload, so non-Hangul text is copied unchanged.
	 */
	public static String convertHangulJamoChoseong(String inStr) {
		if (StringUtils.isEmpty(inStr)) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		for (char c : inStr.toCharArray()) {
			char inChar = convertHangulJamoChoseong(c);
			result.append(inChar);
		}
		return result.toString();
	}
	
	/**
	 * Compatibility initials are mapped first; a syllable is reduced to its initial, e.g. 0xAE4C
	 * has offset 588 and initial index 1, giving 0x1101.
	 */
	public static char convertHangulJamoChoseong(char c) {
		if (isHangulCompatibilityJamo(c)) {
			Integer hangulJamoChoseongCode = COMPATIBILITY_CHOSEONG_MAP.get(Integer.valueOf(c));
			if (hangulJamoChoseongCode != null) {
				return (char)hangulJamoChoseongCode.intValue();
			}
		}
		
		if (isHangulSyllables(c)) {
			return (char)(CHOSEONG_START + findChoseongIndex(c));
		}

		return c;
	}

	/**
	 * Worked case 0xD7A3: offset 11171, 11171 % 588 = 587, 587 / 28 = 20, giving 0x1161 + 20 =
	 * 0x1175.
	 */
	public static char convertHangulJamoJungseong(char c) {
		return isHangulSyllables(c) ? (char)(JUNGSEONG_START + findJungseongIndex(c)) : c;
	}

	/**
	 * Final index 1 gives 0x11A8 itself; a syllable with no final consonant has no final Jamo and
	 * is returned as is.
	 */
	public static char convertHangulJamoJongseong(char c) {
		return isHangulSyllables(c) && findJongseongIndex(c) > 0 ? (char)(JONGSEONG_START + findJongseongIndex(c) - 1) : c;
	}

	// 유니코드 한글 음절의 초성 인덱스를 찾는다. 
	private static int findChoseongIndex(char c) {
		// Integer division by 588 strips medial and final: 0xD7A3 has offset 11171 and initial
		// index 18.
		return ((c - HANGUL_SYLLABLES_START) / (JUNGSEONG_RANGE * JONGSEONG_RANGE));
	}

	private static int findJungseongIndex(char c) {
		return ((c - HANGUL_SYLLABLES_START ) % (JUNGSEONG_RANGE * JONGSEONG_RANGE)) / JONGSEONG_RANGE;
	}

	/**
	 * 0 means no final consonant; 0xD7A3 gives 11171 % 28 = 27, which convertHangulJamoJongseong
	 * maps to 0x11A8 + 26 = 0x11C2.
	 */
	private static int findJongseongIndex(char c) {
		return ((c - HANGUL_SYLLABLES_START ) % JONGSEONG_RANGE);
	}

	/**
	 * Block test only, so any character in the three blocks counts, not just the ranges checked by
	 * the Jamo predicates.
	 */
	public static boolean isHangul(char c) {
		UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
		return UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) || UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)
				|| UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock);
	}
	
	public static boolean isHangulSyllables(char c) {
		return UnicodeBlock.HANGUL_SYLLABLES.equals(Character.UnicodeBlock.of(c));
	}

	public static boolean isHangulJamo(char c) {
		return UnicodeBlock.HANGUL_JAMO.equals(Character.UnicodeBlock.of(c));
	}

	public static boolean isHangulCompatibilityJamo(char c) {
		return UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(Character.UnicodeBlock.of(c));
	}
	
	/**
	 * Both the block and the explicit range must match; medials and finals in the same block fail
	 * the range check.
	 */
	public static boolean isHangulJamoChoseong(char c) {
		UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
		return UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock) 
				&& (CHOSEONG_START <= c && c <= CHOSEONG_END);
	}

	public static boolean isHangulJamoJungseong(char c) {
		UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
		return UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock) 
				&& (JUNGSEONG_START <= c && c <= JUNGSEONG_END);
	}

	public static boolean isHangulJamoJongseong(char c) {
		UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
		return UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock) 
				&& (JONGSEONG_START <= c && c <= JONSEONG_END);
	}
}
