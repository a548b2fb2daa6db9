/*
 * Maps each nickname type to an integer code used in provider rows and a string code used by the
 * server, with lookups both ways. The static block fills the two maps from values() once at enum
 * load; findByCode parses numeric text and findByServerCode matches the exact string, and the
 * one-argument forms use DEFAULT as the default.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum NicknameTypeCode {
    DEFAULT(1, "DEFAULT"),
    OTHER_NAME(2, "OTHER_NAME"),
    MAIDEN_NAME(3, "MAIDEN_NAME"),
    SHORT_NAME(4, "SHORT_NAME"),
    INITIALS(5, "INITIALS"),
    /**
     * CUSTOM is 0, the same number NumberUtils.toInt returns for text that is not a number.
     */
    CUSTOM(0, "CUSTOM");

    /**
     * Declared before the static block, so the maps exist when it fills them.
     */
    private static final Map<Integer, NicknameTypeCode> CODE_LOOKUP = new HashMap<Integer, NicknameTypeCode>();
    private static final Map<String, NicknameTypeCode> SERVER_CODE_LOOKUP = new HashMap<String, NicknameTypeCode>();

    private final int code;
    private final String serverCode;

    static {

        for (NicknameTypeCode each : values()) {

            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    NicknameTypeCode(int code, String serverCode) {

        this.code = code;
        this.serverCode = serverCode;
    }

    public int getCode() {

        return code;
    }

    public String getServerCode() {

        return serverCode;
    }

    public static NicknameTypeCode findByCode(String code) {

        return findByCode(code, DEFAULT);
    }

    public static NicknameTypeCode findByCode(String code, NicknameTypeCode defaultNicknameTypeCode) {

        // Blank input returns the default directly; "4" gives SHORT_NAME, while non-numeric text
        // such as "x" becomes 0 and resolves to CUSTOM, not the default.
        return StringUtils.isBlank(code) ? defaultNicknameTypeCode : MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), defaultNicknameTypeCode);
    }

    public static NicknameTypeCode findByServerCode(String serverCode) {

        return findByServerCode(serverCode, DEFAULT);
    }

    public static NicknameTypeCode findByServerCode(String serverCode, NicknameTypeCode defaultNicknameTypeCode) {

        // Matching uses exact, case-sensitive HashMap keys, so "default" does not find DEFAULT.
        return MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, defaultNicknameTypeCode);
    }
}
