/*
 * Fetches the lists of changed contacts and changed groups from the server and parses each
 * response into ServerChangeLog entries. Both methods throw SyncApiFailException on a failed
 * response instead of returning a list. A failed request is therefore never mistaken for one with
 * nothing to sync.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.api.GroupApi;
import com.nhn.android.contacts.functionalservice.json.ServerChangeLogJsonParser;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;

import java.util.List;

public class ServerChangeLogLoader {
    private final GroupApi groupApi = new GroupApi();
    private final ContactApi contactApi = new ContactApi();

    private final ServerChangeLogJsonParser serverChangeLogJsonParser = new ServerChangeLogJsonParser();

    public List<ServerChangeLog> loadContactChangeLog() {
        ContactsServerResponse response = contactApi.connectForSelectChanged();

        if (response.isFail()) {
            throw new SyncApiFailException(response);
        }

        // ServerChangeLogMinifier later reads each parsed key with Long.valueOf, so these keys
        // must be single numeric ids.
        return serverChangeLogJsonParser.parseContactChange(response.getData());
    }

    public List<ServerChangeLog> loadGroupChangeLog() {
        ContactsServerResponse response = groupApi.connectForSelectChanged();

        if (response.isFail()) {
            throw new SyncApiFailException(response);
        }

        return serverChangeLogJsonParser.parseGroupChange(response.getData());
    }
}
