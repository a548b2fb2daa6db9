/*
 * Holds a contact's primary and alternative display names and sort keys, along with the kind of
 * data the name came from. It picks which pair the UI should use from the device's default
 * language. The nested source-type enum maps stored integer codes back to constants, with
 * UNDEFINED as the fallback. The name and sort-key choices use the same locale test, so the shown
 * name and its sort key always come from the same pair.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DisplayNameAdditional {
    public enum DisplayNameSourceType {
        UNDEFINED(0),
        EMAIL(10),
        PHONE(20),
        ORGANIZATION(30),
        NICKNAME(35),
        STRUCTURED_NAME(40);

        /**
         * Filled once by the static block below from values(), so each of the six codes maps to
         * its constant; the map must be declared before the block that fills it.
         */
        private static final Map<Integer, DisplayNameSourceType> CODE_LOOKUP = new HashMap<Integer, DisplayNameSourceType>();

        static {
            for (DisplayNameSourceType each : DisplayNameSourceType.values()) {
                CODE_LOOKUP.put(each.getCode(), each);
            }
        }

        private final int code;

        private DisplayNameSourceType(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Looks up the code in CODE_LOOKUP with UNDEFINED passed as the fallback, so a stored 20
         * gives PHONE.
         */
        public static DisplayNameSourceType findByCode(final int code) {
            return MapUtils.getObject(CODE_LOOKUP, code, DisplayNameSourceType.UNDEFINED);
        }
    }

    private final String displayName;

    private final String displayNameAlternative;

    private final String sortKey;

    private final String sortKeyAlternative;

    private final DisplayNameSourceType displayNameSourceType;

    public DisplayNameAdditional(final String displayName, final String displayNameAlternative,
            final String sortKey, final String sortKeyAlternative,
            final DisplayNameSourceType displayNameSourceType) {
        this.displayName = displayName;
        this.displayNameAlternative = displayNameAlternative;
        this.sortKey = sortKey;
        this.sortKeyAlternative = sortKeyAlternative;
        this.displayNameSourceType = displayNameSourceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameAlternative() {
        return displayNameAlternative;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSortKeyAlternative() {
        return sortKeyAlternative;
    }

    public DisplayNameSourceType getDisplaySourceType() {
        return displayNameSourceType;
    }

    /**
     * Under a Korean, Japanese or Chinese default locale this returns the alternative name; under
     * any other locale it returns the primary one.
     */
    public String findUiDisplayName() {
        return isCJK() ? getDisplayNameAlternative() : getDisplayName();
    }

    public String findUiDisplayNameSortKey() {
        return isCJK() ? getSortKeyAlternative() : getSortKey();
    }

    /**
     * Compares only the language part of the default locale, so any region counts: ko_KR and ko
     * both give true. The locale is read on every call, so a locale change takes effect on the
     * next lookup.
     */
    private static boolean isCJK() {
        String language = Locale.getDefault().getLanguage();
        return Locale.KOREAN.getLanguage().equals(language)
                || Locale.JAPANESE.getLanguage().equals(language)
                || Locale.CHINESE.getLanguage().equals(language);
    }

}
