/*
 * Resolves a string code to one of two enum constants through a lookup table that is filled once
 * from values() when the enum class initializes. findByCode throws NullPointerException for a null
 * or empty code and IllegalArgumentException for an unknown one, so it returns a constant or
 * throws, never null.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum ScrapLinkTargetTypeCode {

    BAND_APP("BAND_APP"),
    MAP_APP("MAP_APP");

    private static final Map<String, ScrapLinkTargetTypeCode> CODE_LOOKUP =
            new HashMap<String, ScrapLinkTargetTypeCode>();

    static {
        for (ScrapLinkTargetTypeCode each : values()) {
            // Keys are the same strings passed to the constructors, so "MAP_APP" resolves to
            // MAP_APP.
            CODE_LOOKUP.put(each.getName(), each);
        }
    }

    private String name;

    private ScrapLinkTargetTypeCode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static ScrapLinkTargetTypeCode findByCode(String code) {
        if (StringUtils.isEmpty(code)) {
            throw new NullPointerException("code is empty!!");
        }

        Object result = MapUtils.getObject(CODE_LOOKUP, code);
        if (result == null) {
            throw new IllegalArgumentException("not valid code : " + code);
        }

        return (ScrapLinkTargetTypeCode) result;
    }
}
