/*
 * Maps each instant-messenger type (home, work, other, custom) to an integer code used in provider
 * rows and a string code used by the server. The static block fills both lookup maps from values()
 * once when the enum loads; findByCode parses a numeric string and findByServerCode matches the
 * exact string, with WORK as the default in the one-argument forms.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum InstantMessengerTypeCode {

    HOME(1, "HOME"),
    WORK(2, "WORK"),
    OTHER(3, "OTHER"),
    /**
     * CUSTOM is 0, which is also what NumberUtils.toInt returns for text that is not a number.
     */
    CUSTOM(0, "CUSTOM");

    private static final Map<Integer, InstantMessengerTypeCode> CODE_LOOKUP = new HashMap<Integer, InstantMessengerTypeCode>();
    private static final Map<String, InstantMessengerTypeCode> SERVER_CODE_LOOKUP = new HashMap<String, InstantMessengerTypeCode>();

    private final int code;
    private final String serverCode;

    static {

        for (InstantMessengerTypeCode each : values()) {

            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    InstantMessengerTypeCode(int code, String serverCode) {

        this.code = code;
        this.serverCode = serverCode;
    }

    public int getCode() {

        return code;
    }

    public String getServerCode() {

        return serverCode;
    }

    public static InstantMessengerTypeCode findByCode(String code) {

        return findByCode(code, WORK);
    }

    public static InstantMessengerTypeCode findByCode(String code, InstantMessengerTypeCode defaultTypeCode) {

        // Blank input returns the default; "3" gives OTHER, while non-numeric text such as "abc"
        // becomes 0 and resolves to CUSTOM instead of the default.
        return StringUtils.isBlank(code) ? defaultTypeCode : MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), defaultTypeCode);
    }

    public static InstantMessengerTypeCode findByServerCode(String serverCode) {

        return findByServerCode(serverCode, WORK);
    }

    public static InstantMessengerTypeCode findByServerCode(String serverCode, InstantMessengerTypeCode defaultTypeCode) {

        // Server codes match as exact, case-sensitive HashMap keys.
        return MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, defaultTypeCode);
    }
}
