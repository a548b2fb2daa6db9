/*
 * Reads values from Jackson trees and converts a list of Long ids to and from JSON array text. It
 * uses the mapper shared through ObjectMapperHolder.
 */
package com.nhn.android.contacts.support;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class JsonNodeSupport {
    private JsonNodeSupport() {
        // cannot create instance.
    }

    private final static String LOG_TAG = JsonNodeSupport.class.getSimpleName();

    public static boolean isEmptyNode(JsonNode node) {
        // size() is 0 for non-container nodes too, so a text or number node counts as empty.
        return node == null || node.size() == 0;
    }

    public static boolean isNotEmptyNode(JsonNode node) {
        return !isEmptyNode(node);
    }

    public static String asText(JsonNode parent, String fieldName) {
        JsonNode node = parent.path(fieldName);
        // A missing field yields a MissingNode, whose asText is "", while an explicit JSON null
        // yields null.
        return node.isNull() ? null : node.asText();
    }

    public static String serialize(List<Long> entries) {
        // An empty input gives "" rather than "[]", and deserialize treats "" as an empty list.
        if (CollectionUtils.isEmpty(entries)) {
            return "";
        }

        ArrayNode rootArrayNode = ObjectMapperHolder.getObjectMapper().createArrayNode();

        if (CollectionUtils.isNotEmpty(entries)) {
            for (Long bookmarkId : entries) {
                rootArrayNode.add(bookmarkId);
            }
        }

        return rootArrayNode.toString();
    }

    public static List<Long> deserialize(String entriesJSON) {
        if (StringUtils.isEmpty(entriesJSON)) {
            return Collections.emptyList();
        }

        List<Long> bookmarkIds = new ArrayList<Long>();

        try {

            JsonNode root = ObjectMapperHolder.getObjectMapper().readTree(entriesJSON);
            if (root.isArray()) {
                for (JsonNode each : root) {
                    // asLong converts numeric text such as "12" to 12 and gives 0 for elements it
                    // cannot convert. JSON that is not an array returns an empty list.
                    bookmarkIds.add(each.asLong());
                }
            }
        } catch (Exception exception) {
            NLog.errorWithNelo(LOG_TAG, "JSON TO ARRAY PARSING ERROR", exception);
            // A parse failure is logged and returns an immutable empty list, so callers cannot add
            // to it.
            bookmarkIds = Collections.emptyList();
        }
        return bookmarkIds;
    }
}
