/*
 * Runs one pass of pulling server-side changes onto the device and reduces the outcome to a
 * ChangeLogResult. execute loads group and then contact change logs and merges them into batches
 * through ServerChangeLogMinifier. It then applies each batch with the executer the factory picks
 * for its type and status. Failures become FAIL, except an API failure flagged as
 * no-more-progress, which is rethrown as StopProgressException.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange;

import com.nhn.android.contacts.functionalservice.sync.ChangeLogResult;
import com.nhn.android.contacts.functionalservice.sync.PartSyncFailException;
import com.nhn.android.contacts.functionalservice.sync.StopProgressException;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class ServerChangeLogBO {
    private final ServerChangeLogMinifier serverChangeLogMinifier = new ServerChangeLogMinifier();
    private final ServerChangeLogLoader serverChangeLogLoader = new ServerChangeLogLoader();

    public ChangeLogResult execute() {
        NLog.debug(ServerChangeLogBO.class, "Server Change Log Execute~");

        ChangeLogResult result;

        try {
            List<ServerChangeLog> serverChangeLogs = loadServerChangeLogs();

            NLog.debug(ServerChangeLogBO.class, "all server change log item size : " + serverChangeLogs.size());

            // An empty list yields SUCCESS_NOCHANGE without creating any executer, which callers
            // such as the trash restore treat as success.
            if (CollectionUtils.isEmpty(serverChangeLogs)) {
                NLog.debug(ServerChangeLogBO.class, "Server Change Log is empty~");
                result = ChangeLogResult.SUCCESS_NOCHANGE;
            } else {
                // Batches run in order, and the first exception ends the loop. Earlier batches
                // stay applied and acknowledged while later ones are skipped.
                for (ServerChangeLog each : serverChangeLogs) {
                    execute(each);
                }

                NLog.debug(ServerChangeLogBO.class, "Server Change Log Task complete~");
                result = ChangeLogResult.SUCCESS_CHANGE_DATA;
            }
        } catch (SyncApiFailException e) {
            // This is the only failure that escapes the method. Other API failures from loading,
            // executing or acknowledging return FAIL.
            if (e.isNoMoreProgress()) {
                throw new StopProgressException(e.getContactsServerResponse().getCode(), e.getContactsServerResponse().getFailCode());
            }

            result = ChangeLogResult.FAIL;
        } catch (Exception e) {
            NLog.errorWithNelo(ServerChangeLogBO.class, "Server Change Log Task Exception", e);

            // PartSyncFailException only gets an extra error log; the result is the same FAIL.
            if (e instanceof PartSyncFailException) {
                NLog.error(ServerChangeLogBO.class, "Part Sync - server fail!!!", e);
            }

            result = ChangeLogResult.FAIL;
        }

        return result;
    }

    private List<ServerChangeLog> loadServerChangeLogs() {
        // Groups are fetched first, so if that request fails the contact request is never sent.
        // The minifier keeps group batches ahead of contact batches, so groups are applied before
        // contacts.
        List<ServerChangeLog> allGroupChangeLogs = serverChangeLogLoader.loadGroupChangeLog();
        List<ServerChangeLog> allContactChangeLogs = serverChangeLogLoader.loadContactChangeLog();

        return serverChangeLogMinifier.minify(allGroupChangeLogs, allContactChangeLogs);
    }

    private void execute(ServerChangeLog serverChangeLog) {
        ServerChangeType changeType = serverChangeLog.getServerChangeType();
        ServerChangeStatus changeStatus = serverChangeLog.getServerChangeStatus();

        ServerChangeExecuter executer = ServerChangeExecuterFactory.getServerChangeExecuter(changeType, changeStatus);

        executer.execute(serverChangeLog);
    }
}
