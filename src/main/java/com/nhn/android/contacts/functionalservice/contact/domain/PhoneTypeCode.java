/*
 * Lists phone number types, each with a numeric code for contact data rows and a text server code.
 * The lookups by either code fall back to OTHER. Both maps are filled from values() in the static
 * block, so each code must stay unique or a later entry replaces an earlier one.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum PhoneTypeCode {

    HOME(1, "HOME"),
    MOBILE(2, "MOBILE"),
    WORK(3, "WORK"),
    /**
     * The server codes of the two fax types reverse the word order of the constant names, so
     * findByServerCode("FAX_WORK") matches no entry, while "WORK_FAX" does.
     */
    FAX_WORK(4, "WORK_FAX"),
    FAX_HOME(5, "HOME_FAX"),
    PAGER(6, "PAGER"),
    OTHER(7, "OTHER"),
    CALLBACK(8, "CALLBACK"),
    CAR(9, "CAR"),
    COMPANY_MAIN(10, "COMPANY_MAIN"),
    ISDN(11, "ISDN"),
    MAIN(12, "MAIN"),
    OTHER_FAX(13, "OTHER_FAX"),
    RADIO(14, "RADIO"),
    TELEX(15, "TELEX"),
    TTY_TDD(16, "TTY_TDD"),
    WORK_MOBILE(17, "WORK_MOBILE"),
    WORK_PAGER(18, "WORK_PAGER"),
    ASSISTANT(19, "ASSISTANT"),
    MMS(20, "MMS"),
    IPHONE(21, "IPHONE"),
    CUSTOM(0, "CUSTOM"),
    ;

    private static final Map<Integer, PhoneTypeCode> CODE_LOOKUP = new HashMap<Integer, PhoneTypeCode>();
    private static final Map<String, PhoneTypeCode> SERVER_CODE_LOOKUP = new HashMap<String, PhoneTypeCode>();

    static {
        for (PhoneTypeCode each : values()) {
            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    private final int code;
    private final String serverCode;

    private PhoneTypeCode(int code, String serverCode) {
        this.code = code;
        this.serverCode = serverCode;
    }

    public int getCode() {
        return code;
    }

    public String getServerCode() {
        return serverCode;
    }

    public static PhoneTypeCode findByCode(String code) {
        return findByCode(code, OTHER);
    }

    /**
     * Blank input returns the default. Non-numeric text becomes 0 through NumberUtils.toInt, so
     * "x" looks up key 0, which is CUSTOM.
     */
    public static PhoneTypeCode findByCode(String code, PhoneTypeCode defaultTypeCode) {
        if (StringUtils.isBlank(code)) {
            return defaultTypeCode;
        }
        return (PhoneTypeCode) MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), defaultTypeCode);
    }

    public static PhoneTypeCode findByServerCode(String serverCode) {
        return findByServerCode(serverCode, OTHER);
    }

    /**
     * Keys are matched exactly, including case.
     */
    public static PhoneTypeCode findByServerCode(String serverCode, PhoneTypeCode defaultTypeCode) {
        return (PhoneTypeCode) MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, defaultTypeCode);
    }
}
