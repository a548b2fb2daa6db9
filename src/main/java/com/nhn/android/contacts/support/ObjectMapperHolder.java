/*
 * Holds one process-wide Jackson ObjectMapper, configured when the class loads to skip JSON
 * properties that have no matching field instead of failing.
 */
package com.nhn.android.contacts.support;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMapperHolder {
    private static ObjectMapper objectMapper = new ObjectMapper();

    static {
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private ObjectMapperHolder() {

    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
