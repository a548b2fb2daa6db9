/*
 * Converts server change-log arrays for contacts and for groups into ServerChangeLog entries. Both
 * methods walk the array in order and read an identifier and syncStatus from each element. Each
 * status is mapped through ServerChangeStatus.find, and each entry is tagged CONTACT or GROUP. The
 * two methods differ only in that tag and in which key supplies the identifier.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeLog;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeStatus;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerChangeLogJsonParser {
    private static final String KEY_CONTACT_NO = "contactNo";
    private static final String KEY_GROUP_NO = "groupNo";
    private static final String KEY_SYNC_STATUS = "syncStatus";

    public List<ServerChangeLog> parseContactChange(JsonNode dataNode) {
        List<ServerChangeLog> result;
        // An empty node returns an immutable empty list. Otherwise the result is a mutable list
        // with one entry per array element, in array order, and no element is skipped or
        // de-duplicated.
        if (JsonNodeSupport.isEmptyNode(dataNode)) {
            result = Collections.emptyList();
            return result;
        }

        result = new ArrayList<ServerChangeLog>();
        String contactNo;
        String syncStatus;
        ServerChangeLog serverChangeLog;
        for (JsonNode each : dataNode) {
            contactNo = JsonNodeSupport.asText(each, KEY_CONTACT_NO);
            syncStatus = JsonNodeSupport.asText(each, KEY_SYNC_STATUS);
            serverChangeLog = ServerChangeLog.createNewServerChangeLog(contactNo, ServerChangeType.CONTACT,
                    ServerChangeStatus.find(syncStatus));
            result.add(serverChangeLog);
        }
        return result;
    }

    public List<ServerChangeLog> parseGroupChange(JsonNode dataNode) {
        List<ServerChangeLog> result;
        if (JsonNodeSupport.isEmptyNode(dataNode)) {
            result = Collections.emptyList();
            return result;
        }

        result = new ArrayList<ServerChangeLog>();
        String contactNo;
        String syncStatus;
        ServerChangeLog serverChangeLog;
        for (JsonNode each : dataNode) {
            // The groupNo text goes into the same identifier argument that contact entries fill
            // from contactNo. Downstream code can tell the two apart only by
            // ServerChangeType.GROUP.
            contactNo = JsonNodeSupport.asText(each, KEY_GROUP_NO);
            syncStatus = JsonNodeSupport.asText(each, KEY_SYNC_STATUS);
            serverChangeLog = ServerChangeLog.createNewServerChangeLog(contactNo, ServerChangeType.GROUP,
                    ServerChangeStatus.find(syncStatus));
            result.add(serverChangeLog);
        }
        return result;
    }
}
