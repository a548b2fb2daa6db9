/*
 * Validates what the user types into each contact editor field and pairs each field with a
 * display-name string resource and, for some fields, a server field code. Each constant overrides
 * validate and getMaxLength. Most validators check length first and format second, so input that
 * is both too long and malformed reports INVALID_LENGTH. The shared length helpers trim the text
 * with trimToEmpty, which makes null count as empty and ignores surrounding whitespace.
 * findByServerFieldTypeCode maps a server code back to its constant.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import com.nhn.android.contacts.support.util.EmailAddressValidator;
import com.nhn.android.contacts.support.util.EventValidator;
import com.nhn.android.contacts.support.util.NaverIdValidator;
import com.nhn.android.contacts.support.util.PhoneNumberValidator;
import com.nhn.android.contacts.support.util.UrlValidator;
import com.nhn.android.ncscontacts.R;

import org.apache.commons.lang3.StringUtils;

public enum FieldType {

    NAME(R.string.name) {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            // Only length is checked: 101 non-blank characters give INVALID_LENGTH, while 100
            // characters plus padding spaces stay VALID.
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 100;
        }
    },
    PHONE(R.string.input_type_phone_number, "TELEPHONE") {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            // The phone number format is checked only when the trimmed length is 100 or less.
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : !PhoneNumberValidator.isValid(inputLabelText) ? ValidationResultType.INVALID_FORMAT : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 100;
        }
    },
    NAVER_ID(R.string.naver_id) {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            final int MIN_NAVER_ID_LENGTH = 3;

            // Unlike the other fields, this reads the raw untrimmed length, so spaces count: "ab"
            // is INVALID_LENGTH, and " ab " (length 4) passes to the format check.
            return !(MIN_NAVER_ID_LENGTH <= inputLabelText.length() && inputLabelText.length() <= getMaxLength()) ? ValidationResultType.INVALID_LENGTH : !NaverIdValidator.isValid(inputLabelText) ? ValidationResultType.INVALID_FORMAT : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 20;
        }
    },
    EMAIL(R.string.input_type_email, "EMAIL") {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : !EmailAddressValidator.isValid(inputLabelText) ? ValidationResultType.INVALID_FORMAT : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 100;
        }
    },
    EVENT(R.string.event, "EVENT") {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            // Only the format is checked here; getMaxLength is not consulted, so its 0 plays no
            // part in validating events.
            return !EventValidator.isValid(inputLabelText) ? ValidationResultType.INVALID_FORMAT : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 0;
        }
    },
    MESSENGER(R.string.messenger, "MESSENGER") {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            // The messenger value allows 25 trimmed characters, while MESSENGER_TYPE, sharing the
            // same label, allows 100.
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 25;
        }
    },
    MESSENGER_TYPE(R.string.messenger) {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 100;
        }
    },
    ORGANIZATION(R.string.input_type_organization, "ORGANIZATION") {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 100;
        }
    },
    GROUP(R.string.group) {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : null;
        }

        @Override
        public int getMaxLength() {
            return 25;
        }
    },
    ADDRESS_POST(R.string.postal_code) {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            // The trimmed length must be 3 to 13: "12" gives INVALID_LENGTH, while "  123  " trims
            // to 3 and is VALID.
            return isLessLength(inputLabelText, 3) || isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 13;
        }
    },
    ADDRESS(R.string.address, "LOCATION") {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            // Needs at least one non-blank character, so blank or null input gives INVALID_LENGTH.
            return isLessLength(inputLabelText, 1) || isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 100;
        }
    },
    WEB_SITE(R.string.website, "WEBSITE") {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            // The URL format is checked only after the trimmed length passes the 100-character
            // limit.
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : !UrlValidator.isValid(inputLabelText) ? ValidationResultType.INVALID_FORMAT : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 100;
        }
    },
    MEMO(R.string.memo) {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 1000;
        }
    },
    SCRAP_LINK(R.string.scrap_link) {
        @Override
        public ValidationResultType validate(String inputLabelText) {
            return isOverLength(inputLabelText, getMaxLength()) ? ValidationResultType.INVALID_LENGTH : ValidationResultType.VALID;
        }

        @Override
        public int getMaxLength() {
            return 1000;
        }
    };
    /**
     * This is the string resource for the field's display name.
     */
    public final int nameResId;
    /**
     * This stays null for constants built with the one-argument constructor, such as NAME,
     * NAVER_ID, GROUP, MEMO and SCRAP_LINK.
     */
    public final String serverFieldTypeCode;

    FieldType(int nameResId) {
        this.nameResId = nameResId;
        this.serverFieldTypeCode = null;
    }

    FieldType(int nameResId, String serverFieldTypeCode) {
        this.nameResId = nameResId;
        this.serverFieldTypeCode = serverFieldTypeCode;
    }

    public int getNameResId() {
        return nameResId;
    }

    public abstract ValidationResultType validate(String inputLabelText);

    public abstract int getMaxLength();

    /**
     * The second argument acts as a minimum: the check is true when the trimmed length is strictly
     * below it.
     */
    private static boolean isLessLength(String text, int maxLength) {
        return StringUtils.trimToEmpty(text).length() < maxLength;
    }

    /**
     * The comparison is strict, so text whose trimmed length equals the maximum is still accepted.
     */
    private static boolean isOverLength(String text, int maxLength) {
        return StringUtils.trimToEmpty(text).length() > maxLength;
    }

    /**
     * The match ignores case and returns the first hit in declaration order. An unknown code
     * returns null. A null code matches NAME, the first constant with a null code, because
     * StringUtils.equalsIgnoreCase treats two nulls as equal.
     */
    public static FieldType findByServerFieldTypeCode(String serverFieldTypeCode) {
        for (FieldType fieldType : values()) {
            if (StringUtils.equalsIgnoreCase(fieldType.serverFieldTypeCode, serverFieldTypeCode)) {
                return fieldType;
            }
        }

        return null;
    }
}
