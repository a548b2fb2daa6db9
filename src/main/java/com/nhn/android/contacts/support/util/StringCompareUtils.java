/*
 * Compares strings for sorting with a fixed precedence among character kinds, and offers equality
 * helpers that tolerate null. compare walks both strings one character at a time, optionally
 * lowercased, and CompareCharacterAndType ranks the first pair that differs. The order is Hangul
 * initial consonants, then Hangul syllables, then ASCII letters, then other characters, then
 * digits, with code point order inside each kind. When one string is a prefix of the other, the
 * shorter one sorts first.
 */
package com.nhn.android.contacts.support.util;

import org.apache.commons.lang3.StringUtils;

public class StringCompareUtils {

    private StringCompareUtils() {
    }

    /**
     * Null and empty strings are equal to each other and sort after any non-empty string.
     * Examples: "ab" against "abc" gives -1 from the length difference. "Apple" against "apple"
     * gives 0 with ignoreCase, and 'A' minus 'a', which is -32, without it.
     */
    public static int compare(String left, String right, boolean ignoreCase) {

        if (StringUtils.isEmpty(left) && StringUtils.isEmpty(right)) {
            return 0;
        }

        if (StringUtils.isEmpty(left)) {
            return 1;
        }

        if (StringUtils.isEmpty(right)) {
            return -1;
        }

        int leftLength = left.length();
        int rightLength = right.length();

        int length = Math.min(leftLength, rightLength);

        char[] leftChars = left.toCharArray();
        char[] rightChars = right.toCharArray();

        int leftOffset = 0;
        int rightOffset = 0;
        int last;

        if (leftOffset == rightOffset) {
            last = length + leftOffset;
            for (int i = leftOffset; i < last; i++) {
                char leftChar = leftChars[i];
                char rightChar = rightChars[i];

                if (ignoreCase) {
                    leftChar = Character.toLowerCase(leftChar);
                    rightChar = Character.toLowerCase(rightChar);
                }

                // Only the first differing pair matters, and its result comes from the
                // character-kind ranking rather than the raw code point difference.
                if (leftChar != rightChar) {
                    return compare(leftChar, rightChar);
                }
            }
        } else {

            int i = length;
            while (i-- != 0) {
                char leftChar = leftChars[leftOffset++];
                char rightChar = rightChars[rightOffset++];

                if (ignoreCase) {
                    leftChar = Character.toLowerCase(leftChar);
                    rightChar = Character.toLowerCase(rightChar);
                }

                if (leftChar != rightChar) {
                    return compare(leftChar, rightChar);
                }

            }
        }

        return leftLength - rightLength;
    }

    /**
     * Wraps each character with its kind so a mismatch ranks by kind first. For example, 'a'
     * against '1' is ALPHABETIC against DIGITS, so letters sort before digits.
     */
    private static int compare(char leftChar, char rightChar) {

        CompareCharacterAndType left = CompareCharacterAndType.valueOf(leftChar);
        CompareCharacterAndType right = CompareCharacterAndType.valueOf(rightChar);
        return left.compareTo(right);
    }

    private static boolean isAlphabetic(char c) {
        return isLowerAlphabetic(c) || isUpperAlphabetic(c);
    }

    private static boolean isLowerAlphabetic(char c) {
        return 'a' <= c && c <= 'z';
    }

    private static boolean isUpperAlphabetic(char c) {
        return 'A' <= c && c <= 'Z';
    }

    public static boolean isNotEquals(String s1, String s2) {
        return !StringUtils.equals(s1, s2);
    }

    /**
     * Treats null as empty, so null and "" count as equal here, while isNotEquals reports them as
     * different.
     */
    public static boolean isNotEqualsIgnoreNull(String s1, String s2) {
        return !StringUtils.equals(StringUtils.defaultString(s1), StringUtils
                .defaultString(s2));
    }

    /**
     * Pairs a character with its kind. For an initial consonant, the stored character is the one
     * returned by convertHangulJamoChoseong, so it can be compared against a syllable's converted
     * initial.
     */
    private static class CompareCharacterAndType implements Comparable<CompareCharacterAndType> {

        private final char character;
        private final CompareCharacterType type;

        /**
         * The declaration order is the sort order, because compareTo falls back to comparing these
         * constants.
         */
        enum CompareCharacterType {
            HANGUL_CHOSEONG, // 초성
            HANGUL_SYLLABLES, // 음절
            ALPHABETIC, // 알파벳
            ELSE,// 기타
            DIGITS
            // 숫자 0~9
        };

        private CompareCharacterAndType(char character, CompareCharacterType type) {
            this.character = character;
            this.type = type;
        }

        /**
         * The checks run in this order, so a Hangul syllable is never tested as a consonant. Only
         * ASCII a to z and A to Z count as ALPHABETIC; any other letter lands in ELSE unless
         * Character.isDigit accepts it.
         */
        public static CompareCharacterAndType valueOf(char c) {

            CompareCharacterAndType targetCharacter;
            if (HangulUnicodeUtils.isHangulSyllables(c)) {
                targetCharacter = new CompareCharacterAndType(c, CompareCharacterType.HANGUL_SYLLABLES);
            } else if (HangulUnicodeUtils.isHangulChoseong(c)) {
                char jamoChoseong = HangulUnicodeUtils.convertHangulJamoChoseong(c);
                targetCharacter = new CompareCharacterAndType(jamoChoseong, CompareCharacterType.HANGUL_CHOSEONG);
            } else if (isAlphabetic(c)) {
                targetCharacter = new CompareCharacterAndType(c, CompareCharacterType.ALPHABETIC);
            } else if (Character.isDigit(c)) {
                targetCharacter = new CompareCharacterAndType(c, CompareCharacterType.DIGITS);
            } else {
                targetCharacter = new CompareCharacterAndType(c, CompareCharacterType.ELSE);
            }
            return targetCharacter;
        }

        @Override
        public int compareTo(CompareCharacterAndType another) {

            char thisCharacter = this.character;
            CompareCharacterType thisType = this.type;

            char anotherCharacter = another.character;
            CompareCharacterType anotherType = another.type;

            int compareTypeResult;
            // An initial consonant against a syllable is compared with the syllable's converted
            // initial. When they match, the bare consonant sorts first; otherwise the difference
            // between the two characters decides.
            if (thisType == CompareCharacterType.HANGUL_CHOSEONG
                    && anotherType == CompareCharacterType.HANGUL_SYLLABLES) {

                char anotherCharacterAsJamoCho = HangulUnicodeUtils
                        .convertHangulJamoChoseong(anotherCharacter);

                if (thisCharacter == anotherCharacterAsJamoCho) {
                    compareTypeResult = -1;
                } else {
                    compareTypeResult = thisCharacter - anotherCharacterAsJamoCho;
                }

            } else if (thisType == CompareCharacterType.HANGUL_SYLLABLES
                    && anotherType == CompareCharacterType.HANGUL_CHOSEONG) {

                // Mirror of the previous branch, so a syllable sorts after the bare initial
                // consonant it starts with.
                char thisCharacterAsJamoCho = HangulUnicodeUtils
                        .convertHangulJamoChoseong(thisCharacter);

                if (thisCharacterAsJamoCho == anotherCharacter) {
                    compareTypeResult = 1;
                } else {
                    compareTypeResult = thisCharacterAsJamoCho - anotherCharacter;
                }

            } else {

                // Different kinds rank by enum order, and the same kind falls back to the code
                // point difference.
                compareTypeResult = thisType.compareTo(anotherType);
                if (compareTypeResult == 0) {
                    compareTypeResult = thisCharacter - anotherCharacter;
                }
            }
            return compareTypeResult;
        }
    }
}
