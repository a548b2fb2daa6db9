/*
 * Lists phonetic name styles by numeric code and looks a style up by that code, with UNDEFINED as
 * the default fallback.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public enum PhoneticNameStyle {
    UNDEFINED(0),
    PINYIN(3),
    JAPANESE(4),
    KOREAN(5),
    ;

    private static final Map<Integer, PhoneticNameStyle> CODE_LOOKUP = new HashMap<Integer, PhoneticNameStyle>();

    static {
        for (PhoneticNameStyle each : values()) {
            CODE_LOOKUP.put(each.getCode(), each);
        }
    }

    private final int code;

    private PhoneticNameStyle(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static PhoneticNameStyle findByCode(int code) {
        return findByCode(code, UNDEFINED);
    }

    public static PhoneticNameStyle findByCode(int code, PhoneticNameStyle defaultTypeCode) {
        // Codes 1 and 2 have no constant, so findByCode(1) misses the map and resolves through the
        // default passed to MapUtils.getObject.
        return (PhoneticNameStyle) MapUtils.getObject(CODE_LOOKUP, code, defaultTypeCode);
    }
}
