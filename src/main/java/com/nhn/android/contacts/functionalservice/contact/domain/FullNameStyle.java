/*
 * Lists name-style kinds keyed by an integer code, resolved through a map built once from
 * values(), with UNDEFINED as the one-argument fallback.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public enum FullNameStyle {
    UNDEFINED(0),
    WESTERN(1),
    CJK(2),
    CHINESE(3),
    JAPANESE(4),
    KOREAN(5);

    private final int code;

    private FullNameStyle(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Declared after the constants and before the static block, so the map exists when the block
     * fills it; 4 then maps to JAPANESE.
     */
    private static final Map<Integer, FullNameStyle> CODE_LOOKUP = new HashMap<Integer, FullNameStyle>();

    static {
        for (FullNameStyle each : FullNameStyle.values()) {
            CODE_LOOKUP.put(each.getCode(), each);
        }
    }

    public static FullNameStyle findByCode(final int code) {
        return findByCode(code, UNDEFINED);
    }

    public static FullNameStyle findByCode(final int code, FullNameStyle defaultStyle) {
        return MapUtils.getObject(CODE_LOOKUP, code, defaultStyle);
    }
}
