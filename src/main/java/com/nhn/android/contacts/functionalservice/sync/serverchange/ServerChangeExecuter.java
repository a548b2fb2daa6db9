/*
 * Base for handlers that apply one server-side change to the device. execute is a fixed template:
 * the subclass's executeServerChange applies the change locally. Only when that reports success is
 * the server told, through the contact or group sync-status API chosen by the log's type, that
 * those ids are now synced. The protected API, repository, business and parser objects are created
 * per instance for subclasses to use.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.api.GroupApi;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.json.ServerContactJsonParser;
import com.nhn.android.contacts.functionalservice.json.ServerGroupJsonParser;
import com.nhn.android.contacts.functionalservice.profile.LocalMyProfileRepository;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.support.log.NLog;

public abstract class ServerChangeExecuter {
    private static final String TAG = ServerChangeExecuter.class.getSimpleName();

    protected final ContactApi contactApi = new ContactApi();
    protected final GroupApi groupApi = new GroupApi();


    protected final LocalMyProfileRepository localMyProfileRepository = new LocalMyProfileRepository();
    protected final ContactBO contactBO = new ContactBO();
    protected final GroupBO groupBO = new GroupBO();

    protected final ServerContactJsonParser serverContactJsonParser = new ServerContactJsonParser();
    protected final ServerGroupJsonParser serverGroupJsonParser = new ServerGroupJsonParser();

    /**
     * Final so subclasses cannot skip or reorder the acknowledgement. A false result sends nothing
     * to the server and returns normally, with no exception.
     */
    public final void execute(ServerChangeLog changeLog) {
        NLog.debug(TAG, "Server Change log item : " + changeLog.toString());

        boolean isSuccess = executeServerChange(changeLog);

        if (isSuccess) {
            ContactsServerResponse response = connectForSyncStatus(changeLog);

            if (response.isFail()) {
                throw new SyncApiFailException(response);
            }
        }
    }

    /**
     * The log key is passed on unchanged, so for both types it must already be the JSON id list
     * that ServerChangeLogMinifier builds for each batch.
     */
    private ContactsServerResponse connectForSyncStatus(ServerChangeLog changeLog) {
        ContactsServerResponse response;

        ServerChangeType serverChangeType = changeLog.getServerChangeType();

        if (ServerChangeType.CONTACT == serverChangeType) {
            String jsonServerContactIds = changeLog.getKey();
            response = contactApi.connectForUpdateSyncStatus(jsonServerContactIds);
        } else if (ServerChangeType.GROUP == serverChangeType) {
            String jsonServerGroupIds = changeLog.getKey();
            response = groupApi.connectForUpdateSyncStatus(jsonServerGroupIds);
        } else {
            // Reached only for a null type, since both comparisons above fail. By then the local
            // change has already been applied but not acknowledged.
            throw new IllegalArgumentException("server change log : " + changeLog);
        }

        return response;
    }

    /**
     * Subclasses apply the change described by the log to local data and return whether the server
     * should be acknowledged.
     */
    protected abstract boolean executeServerChange(ServerChangeLog changeLog);
}
