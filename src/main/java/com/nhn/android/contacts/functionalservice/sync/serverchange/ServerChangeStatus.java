/*
 * Enumerates the server change statuses create, change and delete, each tied to its server code
 * string. find resolves a code back to its constant through a static map filled once when the enum
 * loads.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public enum ServerChangeStatus {
    CREATE("CREATE"),
    CHANGE("CHANGE"),
    DELETE("DELETE");

    private static final Map<String, ServerChangeStatus> LOOKUP = new HashMap<String, ServerChangeStatus>();

    static {
        for (ServerChangeStatus each : values()) {
            LOOKUP.put(each.getCode(), each);
        }
    }

    private String code;

    ServerChangeStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The lookup is by exact code string, which here equals the constant name; case differences do
     * not match.
     */
    public static ServerChangeStatus find(String code) {
        return (ServerChangeStatus) MapUtils.getObject(LOOKUP, code);
    }
}
