/*
 * Builds ServerGroup values from a server JSON array of groups. parseForList maps each element
 * through createServerGroup, which reads the id, name, description, sort order and type code, then
 * derives two date strings. The modify date can fall back to the register date, so the register
 * date is parsed first.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerGroupJsonParser {
    private static final String KEY_GROUP_NO = "groupNo";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_SORT_ORDER = "sortOrder";
    private static final String KEY_TYPE_CODE = "typeCode";
    private static final String KEY_REGISTER_DATE = "registerDate";
    private static final String KEY_MODIFY_DATE = "modifyDate";

    public List<ServerGroup> parseForList(JsonNode dataNode) {
        List<ServerGroup> result = new ArrayList<ServerGroup>();

        // Empty input returns an immutable empty list; otherwise the list is mutable, with one
        // group per element in array order.
        if (JsonNodeSupport.isEmptyNode(dataNode)) {
            result = Collections.emptyList();
            return result;
        }

        for (JsonNode each : dataNode) {
            result.add(createServerGroup(each));
        }

        return result;
    }

    private ServerGroup createServerGroup(JsonNode node) {
        // Jackson's path returns a missing node for absent keys, so a missing groupNo or sortOrder
        // becomes 0 instead of failing.
        long groupId = node.path(KEY_GROUP_NO).asLong();
        String name = JsonNodeSupport.asText(node, KEY_NAME);
        String description = JsonNodeSupport.asText(node, KEY_DESCRIPTION);
        int sortOrder = node.path(KEY_SORT_ORDER).asInt();
        String typeCode = JsonNodeSupport.asText(node, KEY_TYPE_CODE);
        String registerDate = parseRegisterDate(node);
        String modifyDate = parseModifyDate(node, registerDate);

        return new ServerGroup(groupId, name, description, sortOrder, typeCode, registerDate, modifyDate);
    }

    private String parseRegisterDate(JsonNode node) {
        JsonNode registerDateNode = node.path(KEY_REGISTER_DATE);

        // Only an explicit JSON null registerDate takes the current time. Any other value is read
        // as milliseconds and formatted by ContactsDateFormatter.
        return registerDateNode.isNull() ? ContactsDateFormatter.formatNowDate() : formatDate(registerDateNode.asLong());
    }

    private String parseModifyDate(JsonNode node, String registerDate) {
        JsonNode modifyDateNode = node.path(KEY_MODIFY_DATE);

        // When modifyDate is JSON null the group reuses its register date string. For example,
        // registerDate 1000 with a null modifyDate gives both fields the same formatted text.
        return !modifyDateNode.isNull() ? formatDate(modifyDateNode.asLong()) : registerDate;
    }

    private String formatDate(long milliseconds) {
        return ContactsDateFormatter.format(milliseconds);
    }
}
