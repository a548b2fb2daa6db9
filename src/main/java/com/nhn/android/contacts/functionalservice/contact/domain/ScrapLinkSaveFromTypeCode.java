/*
 * Names where a scrap link was saved from; CONTACT_APP is the only value and its name doubles as
 * the stored code. findByCode looks a name up in a map filled when the enum loads.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum ScrapLinkSaveFromTypeCode {
    CONTACT_APP("CONTACT_APP");

    private static final Map<String, ScrapLinkSaveFromTypeCode> CODE_LOOKUP = new HashMap<String, ScrapLinkSaveFromTypeCode>();

    static {
        for (ScrapLinkSaveFromTypeCode each : values()) {
            CODE_LOOKUP.put(each.name, each);
        }
    }

    private String name;

    private ScrapLinkSaveFromTypeCode(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public static ScrapLinkSaveFromTypeCode findByCode(String code) {

        // Null or empty codes throw NullPointerException, and codes with no entry throw
        // IllegalArgumentException, so callers never receive null.
        if (StringUtils.isEmpty(code)) {
            throw new NullPointerException("code is empty!!");
        }

        ScrapLinkSaveFromTypeCode ret = (ScrapLinkSaveFromTypeCode) MapUtils.getObject(CODE_LOOKUP, code);
        if (ret == null) {
            throw new IllegalArgumentException("not valid code : " + code);
        }

        return ret;
    }
}
