/*
 * Maps each instant-messenger protocol to an integer code used in provider rows and a string code
 * used by the server, with lookups both ways. The static block fills two maps from values() once
 * when the enum loads. findByCode parses a numeric string and findByServerCode matches the exact
 * string; the one-argument forms hand OTHER to MapUtils.getObject as the fallback.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum InstantMessengerProtocolTypeCode {

    AIM(0, "AIM"),
    MSN(1, "MSN"),
    YAHOO(2, "YAHOO"),
    SKYPE(3, "SKYPE"),
    QQ(4, "QQ"),
    GOOGLETALK(5, "GOOGLETALK"),
    ICQ(6, "ICQ"),
    JABBER(7, "JABBER"),
    NETMEETING(8, "NETMEETING"),
    OTHER(20, "OTHER"),
    FACEBOOK(21, "FACEBOOK"),
    GADUGADU(22, "GADUGADU"),
    NATEON(23, "NATEON"),
    BUDDYBUDDY(24, "BUDDYBUDDY"),
    TWITTER(25, "TWITTER"),
    LINE(26, "LINE"),
    KAKAO(27, "KAKAO"),
    /**
     * CUSTOM uses -1, and the integers 9 to 19 have no constant.
     */
    CUSTOM(-1, "CUSTOM");

    /**
     * Declared before the static block, so both maps exist when it runs.
     */
    private static final Map<Integer, InstantMessengerProtocolTypeCode> CODE_LOOKUP = new HashMap<Integer, InstantMessengerProtocolTypeCode>();
    private static final Map<String, InstantMessengerProtocolTypeCode> SERVER_CODE_LOOKUP = new HashMap<String, InstantMessengerProtocolTypeCode>();

    private final int code;
    private final String serverCode;

    static {

        for (InstantMessengerProtocolTypeCode each : values()) {

            // Every code and server code is distinct, so no entry overwrites another in either
            // map.
            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    InstantMessengerProtocolTypeCode(int code, String serverCode) {

        this.code = code;
        this.serverCode = serverCode;
    }

    public int getCode() {

        return code;
    }

    public String getServerCode() {

        return serverCode;
    }

    public static InstantMessengerProtocolTypeCode findByCode(String code) {

        return findByCode(code, OTHER);
    }

    /**
     * Blank input (null, empty or whitespace) returns the default at once. Other text goes through
     * NumberUtils.toInt, which gives 0 for non-numeric text, so "abc" looks up 0 and resolves to
     * AIM rather than the default, while "6" gives ICQ.
     */
    public static InstantMessengerProtocolTypeCode findByCode(String code, InstantMessengerProtocolTypeCode defaultTypeCode) {

        return StringUtils.isBlank(code) ? defaultTypeCode : MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), defaultTypeCode);
    }

    public static InstantMessengerProtocolTypeCode findByServerCode(String serverCode) {

        return findByServerCode(serverCode, OTHER);
    }

    /**
     * Matching is by exact HashMap key, so "skype" does not match SKYPE.
     */
    public static InstantMessengerProtocolTypeCode findByServerCode(String serverCode, InstantMessengerProtocolTypeCode defaultTypeCode) {

        return MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, defaultTypeCode);
    }

}
