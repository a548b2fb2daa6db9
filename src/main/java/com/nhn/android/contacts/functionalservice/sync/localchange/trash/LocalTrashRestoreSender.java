/*
 * Sends a local trash-restore request to the server, then pulls the server's changes so the
 * restored contacts reach the device. sendChangeLog passes the target server group id, the JSON
 * contact ids and the sync key to TrashApi. A failed response throws SyncApiFailException without
 * any broadcast. Only after the server accepts the restore does it run ServerChangeLogBO, whose
 * result decides both the return value and which broadcast is sent.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.trash;

import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.TrashApi;
import com.nhn.android.contacts.functionalservice.sync.ChangeLogResult;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeLogBO;

public class LocalTrashRestoreSender implements LocalChangeSender {
    private final TrashApi trashApi = new TrashApi();
    private final ServerChangeLogBO serverChangeLogBO = new ServerChangeLogBO();

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();
        String jsonServerContactIds = changeLog.getKey();
        // data1 holds the server group id as text; Long.valueOf throws NumberFormatException if it
        // is null or not numeric, before any request is made.
        long serverGroupId = Long.valueOf(changeLog.getData1());

        ContactsServerResponse response = trashApi.connectForRestoreFromTrashBox(serverGroupId, jsonServerContactIds, syncKey);

        if (response.isFail()) {
            throw new SyncApiFailException(response);
        }

        boolean isSuccess = execServerChange();

        return isSuccess;
    }

    private boolean execServerChange() {
        boolean isSuccess;
        // A StopProgressException thrown by ServerChangeLogBO passes straight through this method,
        // so no restore broadcast is sent in that case.
        ChangeLogResult changeLogResult = serverChangeLogBO.execute();

        // Both success results count, so a restore whose follow-up pull finds no server changes
        // still broadcasts TRASH_RESTORE_SUCCESS; FAIL leads to the fail broadcast and false.
        if (ChangeLogResult.SUCCESS_CHANGE_DATA == changeLogResult || ChangeLogResult.SUCCESS_NOCHANGE == changeLogResult) {
            notifyTrashRestoreSuccess();
            isSuccess = true;
        } else {
            notifyTrashRestoreFail();
            isSuccess = false;
        }

        return isSuccess;
    }

    private void notifyTrashRestoreSuccess() {
        ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.TRASH_RESTORE_SUCCESS);
    }

    private void notifyTrashRestoreFail() {
        ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.TRASH_RESTORE_FAIL);
    }
}
