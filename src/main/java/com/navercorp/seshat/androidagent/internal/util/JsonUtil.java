package com.navercorp.seshat.androidagent.internal.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {
    /**
     * One JSON object from the map: keys by their string form, numbers, booleans and strings as
     * they are, null as JSON null, any other value (a Level, an enum) by its string form.
     */
    public static String getJsonProperty(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    value = JSONObject.NULL;
                } else if (!(value instanceof Number || value instanceof Boolean || value instanceof String)) {
                    value = value.toString();
                }
                // A null key becomes "null"; keys with equal string forms overwrite each other.
                json.put(String.valueOf(entry.getKey()), value);
            }
        } catch (JSONException e) {
            // With these value types, put fails only for NaN or infinite numbers.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
