/*
 * Lists email kinds, each with a numeric code used in stored rows and a name used by the server.
 * Two maps built once from values() resolve either form, and each one-argument lookup falls back
 * to WORK.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum EmailTypeCode {

    HOME(1, "HOME"), WORK(2, "WORK"), OTHER(3, "OTHER"), MOBILE(4, "MOBILE"),
    CUSTOM(0, "CUSTOM");

    private static final Map<Integer, EmailTypeCode> CODE_LOOKUP = new HashMap<Integer, EmailTypeCode>();

    private static final Map<String, EmailTypeCode> SERVER_CODE_LOOKUP = new HashMap<String, EmailTypeCode>();

    static {
        for (EmailTypeCode each : EmailTypeCode.values()) {
            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    private final int code;
    private final String serverCode;

    private EmailTypeCode(final int code, final String serverCode) {
        this.code = code;
        this.serverCode = serverCode;
    }

    public int getCode() {
        return code;
    }

    public String getServerCode() {
        return serverCode;
    }

    public static EmailTypeCode findByCode(String code) {
        return findByCode(code, WORK);
    }

    /**
     * Blank text returns the default at once. Other text is parsed with NumberUtils.toInt, which
     * gives 0 for unparsable text, and 0 is CUSTOM's code. So "abc" is looked up as CUSTOM's key
     * rather than going straight to the default.
     */
    public static EmailTypeCode findByCode(String code, final EmailTypeCode defaultTypeCode) {
        if (StringUtils.isBlank(code)) {
            return defaultTypeCode;
        }

        return MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), defaultTypeCode);
    }

    public static EmailTypeCode findByServerCode(final String serverCode) {
        return findByServerCode(serverCode, WORK);
    }

    /**
     * Matches the exact server name such as "HOME"; the map keys are case-sensitive strings.
     */
    public static EmailTypeCode findByServerCode(final String serverCode,
            final EmailTypeCode defaultTypeCode) {
        return MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, defaultTypeCode);
    }

}
