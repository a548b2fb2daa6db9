/*
 * Sends a local request to delete contacts from the trash box to the server and broadcasts the
 * outcome. The change log carries the sync key as its id and a JSON list of server contact ids as
 * its key. Both go to TrashApi in a single call.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.trash;

import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.TrashApi;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;

public class LocalTrashDeleteSender implements LocalChangeSender {
    private final TrashApi trashApi = new TrashApi();

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();
        String jsonServerContactIds = changeLog.getKey();

        ContactsServerResponse response = trashApi.connectForDeleteFromTrashBox(jsonServerContactIds, syncKey);

        if (response.isFail()) {
            // The failure broadcast goes out before the exception is thrown, so listeners learn of
            // the failure even though the caller only sees the exception.
            notifyTrashDeleteFail();
            throw new SyncApiFailException(response);
        }

        // Success always returns true after broadcasting; there is no path that returns false.
        notifyTrashDeleteSuccess();

        return true;
    }

    private void notifyTrashDeleteSuccess() {
        ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.TRASH_DELETE_SUCCESS);
    }

    private void notifyTrashDeleteFail() {
        ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.TRASH_DELETE_FAIL);
    }
}
