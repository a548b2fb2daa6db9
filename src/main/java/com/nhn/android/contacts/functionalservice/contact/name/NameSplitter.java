package com.nhn.android.contacts.functionalservice.contact.name;

import android.provider.ContactsContract.FullNameStyle;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Joins the parts of a structured name into one display name in the order of the name's style:
 * Western names as "prefix given middle family, suffix" (family first when asked), Chinese and
 * Korean names as family + middle + given without spaces, Japanese names with spaces. The word
 * lists are the titles, surname particles, suffixes and joining words of Western names.
 */
public class NameSplitter {

    private final String prefixes;
    private final String lastNamePrefixes;
    private final String suffixes;
    private final String conjunctions;
    private final Locale locale;

    public NameSplitter(String prefixes, String lastNamePrefixes, String suffixes, String conjunctions, Locale locale) {
        this.prefixes = prefixes;
        this.lastNamePrefixes = lastNamePrefixes;
        this.suffixes = suffixes;
        this.conjunctions = conjunctions;
        this.locale = locale;
    }

    /**
     * The parts of one name. fullNameStyle stays UNDEFINED until guessNameStyle sets it, and join
     * chooses the order from it.
     */
    public static class Name {
        public String prefix;
        public String givenNames;
        public String middleName;
        public String familyName;
        public String suffix;
        public String phoneticGivenName;
        public String phoneticMiddleName;
        public String phoneticFamilyName;
        public int fullNameStyle = FullNameStyle.UNDEFINED;

        public Name(String givenNames, String middleName, String familyName, String prefix, String suffix,
                String phoneticGivenName, String phoneticMiddleName, String phoneticFamilyName) {
            this.givenNames = givenNames;
            this.middleName = middleName;
            this.familyName = familyName;
            this.prefix = prefix;
            this.suffix = suffix;
            this.phoneticGivenName = phoneticGivenName;
            this.phoneticMiddleName = phoneticMiddleName;
            this.phoneticFamilyName = phoneticFamilyName;
        }
    }

    /**
     * Sets the name's style from the letters of its parts: Hangul gives KOREAN, kana JAPANESE, Han
     * characters CJK, any other letters WESTERN; a name without letters stays UNDEFINED.
     */
    public void guessNameStyle(Name name) {
        name.fullNameStyle = guessFullNameStyle(StringUtils.defaultString(name.familyName)
                + StringUtils.defaultString(name.middleName) + StringUtils.defaultString(name.givenNames));
    }

    /**
     * Hangul or kana decides at once. Han characters override an earlier Western guess, and later
     * Hangul or kana still override them. For example "A山" gives CJK and "山김" gives KOREAN.
     */
    private static int guessFullNameStyle(String text) {
        int result = FullNameStyle.UNDEFINED;
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.HANGUL_SYLLABLES || block == Character.UnicodeBlock.HANGUL_JAMO
                    || block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) {
                return FullNameStyle.KOREAN;
            }
            if (block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA) {
                return FullNameStyle.JAPANESE;
            }
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                result = FullNameStyle.CJK;
            } else if (result == FullNameStyle.UNDEFINED && Character.isLetter(text.charAt(i))) {
                result = FullNameStyle.WESTERN;
            }
        }
        return result;
    }

    /**
     * Resolves the styles that the letters leave open by the locale: Han characters are Japanese
     * or Korean in those locales and Chinese elsewhere; an undefined style follows the locale.
     */
    public int getAdjustedFullNameStyle(int nameStyle) {
        String language = locale.getLanguage();
        if (nameStyle == FullNameStyle.UNDEFINED) {
            if (Locale.KOREAN.getLanguage().equals(language)) {
                return FullNameStyle.KOREAN;
            }
            if (Locale.JAPANESE.getLanguage().equals(language)) {
                return FullNameStyle.JAPANESE;
            }
            if (Locale.CHINESE.getLanguage().equals(language)) {
                return FullNameStyle.CHINESE;
            }
            return FullNameStyle.WESTERN;
        }
        if (nameStyle == FullNameStyle.CJK) {
            if (Locale.JAPANESE.getLanguage().equals(language)) {
                return FullNameStyle.JAPANESE;
            }
            if (Locale.KOREAN.getLanguage().equals(language)) {
                return FullNameStyle.KOREAN;
            }
            return FullNameStyle.CHINESE;
        }
        return nameStyle;
    }

    /**
     * Skips blank parts and trims the rest. The Chinese, Korean and CJK styles run together
     * without spaces, while Japanese uses spaces; both keep the suffix as a plain part. Any other
     * style, UNDEFINED included, joins as Western. For example given "John", family "Smith" and
     * suffix "Jr." give "John Smith, Jr.", or "Smith John, Jr." with family first.
     */
    public String join(Name name, boolean givenNameFirst, boolean includePrefix) {
        String prefix = includePrefix ? name.prefix : null;
        switch (name.fullNameStyle) {
            case FullNameStyle.CJK:
            case FullNameStyle.CHINESE:
            case FullNameStyle.KOREAN:
                return join("", prefix, name.familyName, name.middleName, name.givenNames, name.suffix);
            case FullNameStyle.JAPANESE:
                return join(" ", prefix, name.familyName, name.middleName, name.givenNames, name.suffix);
            default:
                // The Western suffix follows a comma instead of a space, and a blank suffix adds
                // nothing.
                String suffix = StringUtils.isBlank(name.suffix) ? null : ", " + name.suffix.trim();
                String joined = givenNameFirst
                        ? join(" ", prefix, name.givenNames, name.middleName, name.familyName)
                        : join(" ", prefix, name.familyName, name.givenNames, name.middleName);
                return suffix == null ? joined : joined + suffix;
        }
    }

    /**
     * The separator goes only between kept parts, so blank parts leave no double or trailing
     * separator. When every part is blank the result is "".
     */
    private static String join(String separator, String... parts) {
        StringBuilder result = new StringBuilder();
        for (String each : parts) {
            if (StringUtils.isBlank(each)) {
                continue;
            }
            if (result.length() > 0) {
                result.append(separator);
            }
            result.append(each.trim());
        }
        return result.toString();
    }
}
