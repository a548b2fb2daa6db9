/*
 * Lists organization types, each with a numeric code for contact data rows and a text server code
 * matched against JSON typeCode, and looks a type up by either code. The static block fills both
 * maps from values(), so codes must stay unique: a duplicate would replace the earlier entry. The
 * one-argument lookups use WORK as the fallback.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum OrganizationTypeCode {

    WORK(1, "WORK"),
    OTHER(2, "OTHER"),
    HOME(3, "HOME"),
    CUSTOM(0, "CUSTOM"),
    ;

    private static final Map<Integer, OrganizationTypeCode> CODE_LOOKUP = new HashMap<Integer, OrganizationTypeCode>();
    private static final Map<String, OrganizationTypeCode> SERVER_CODE_LOOKUP = new HashMap<String, OrganizationTypeCode>();

    static {
        for (OrganizationTypeCode each : values()) {
            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    private final int code;
    private final String serverCode;

    private OrganizationTypeCode(int code, String serverCode) {
        this.code = code;
        this.serverCode = serverCode;
    }

    public int getCode() {
        return code;
    }

    public String getServerCode() {
        return serverCode;
    }

    public static OrganizationTypeCode findByCode(String code) {
        return findByCode(code, WORK);
    }

    /**
     * Blank input returns the default. Other text goes through NumberUtils.toInt, which gives 0
     * for non-numeric text, so "abc" looks up key 0, which maps to CUSTOM rather than to the
     * default.
     */
    public static OrganizationTypeCode findByCode(String code, OrganizationTypeCode defaultTypeCode) {
        if (StringUtils.isBlank(code)) {
            return defaultTypeCode;
        }
        return (OrganizationTypeCode) MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), defaultTypeCode);
    }

    public static OrganizationTypeCode findByServerCode(String serverCode) {
        return findByServerCode(serverCode, WORK);
    }

    /**
     * Server codes are exact, case-sensitive map keys, so "work" matches no entry.
     */
    public static OrganizationTypeCode findByServerCode(String serverCode, OrganizationTypeCode defaultTypeCode) {
        return (OrganizationTypeCode) MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, defaultTypeCode);
    }
}
