/*
 * Enumerates the two kinds of server change, contact and group, each with its server code string.
 * find maps a code back to its constant through a lookup table built once when the enum loads.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public enum ServerChangeType {
    CONTACT("CONTACT"),
    GROUP("GROUP");

    private static final Map<String, ServerChangeType> LOOKUP = new HashMap<String, ServerChangeType>();

    static {
        for (ServerChangeType each : values()) {
            LOOKUP.put(each.getCode(), each);
        }
    }

    private String code;

    ServerChangeType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The factory and ServerChangeExecuter treat any type other than CONTACT or GROUP as an
     * illegal argument.
     */
    public static ServerChangeType find(String code) {
        return (ServerChangeType) MapUtils.getObject(LOOKUP, code);
    }
}
