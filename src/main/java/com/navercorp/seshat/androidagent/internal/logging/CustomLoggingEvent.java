/*
 * A LoggingEvent that carries a tag and an ordered name-to-value map, and turns the map into one
 * JSON object string on request.
 */
package com.navercorp.seshat.androidagent.internal.logging;

import com.navercorp.seshat.androidagent.internal.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tagged set of named values, such as session metadata or network changes.
 */
public class CustomLoggingEvent extends LoggingEvent {
    private String tag;
    /**
     * Insertion-ordered. Adding an existing key replaces its value and keeps its place.
     */
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void addProperty(String key, Object value) {
        properties.put(key, value);
    }

    /**
     * Built anew on every call, so properties added later show up.
     */
    public String getJsonProperty() {
        return JsonUtil.getJsonProperty(properties);
    }
}
