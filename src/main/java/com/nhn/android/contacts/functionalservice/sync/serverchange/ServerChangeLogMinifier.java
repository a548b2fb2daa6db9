/*
 * Collapses individual server change logs into bulk logs so executers and sync-status calls work
 * on batches of ids. Each input list is split by status, and each status group is cut into pages
 * of SERVER_CHANGE_BULK_SIZE. Each page becomes one new log whose key is a JSON array of that
 * page's ids. The output puts groups before contacts and, within each, creates before changes
 * before deletes.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange;

import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PagingCalcurator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServerChangeLogMinifier {
    private static final int SERVER_CHANGE_BULK_SIZE = 50;

    public List<ServerChangeLog> minify(List<ServerChangeLog> groupChangeLogs, List<ServerChangeLog> contactChangeLogs) {
        List<ServerChangeLog> result = new ArrayList<>();

        // Group batches are added before contact batches, which fixes the order in which
        // ServerChangeLogBO applies them.
        result.addAll(minifyServerChangeLogs(groupChangeLogs, ServerChangeType.GROUP));
        result.addAll(minifyServerChangeLogs(contactChangeLogs, ServerChangeType.CONTACT));

        return result;
    }

    private List<ServerChangeLog> minifyServerChangeLogs(List<ServerChangeLog> changeLogs, ServerChangeType serverChangeType) {
        List<ServerChangeLog> createLogs = new ArrayList<>();
        List<ServerChangeLog> modifyLogs = new ArrayList<>();
        List<ServerChangeLog> deleteLogs = new ArrayList<>();

        // A log with a null status matches none of the branches and is silently dropped.
        for (ServerChangeLog each : changeLogs) {
            ServerChangeStatus serverChangeStatus = each.getServerChangeStatus();

            if (ServerChangeStatus.CREATE == serverChangeStatus) {
                createLogs.add(each);
            } else if (ServerChangeStatus.CHANGE == serverChangeStatus) {
                modifyLogs.add(each);
            } else if (ServerChangeStatus.DELETE == serverChangeStatus) {
                deleteLogs.add(each);
            }
        }

        List<ServerChangeLog> result = new ArrayList<>();

        // This fixed order means that within one type all creates are applied before changes and
        // changes before deletes, whatever order the server listed them in.
        if (CollectionUtils.isNotEmpty(createLogs)) {
            addServerChangeLogs(createLogs, result, serverChangeType, ServerChangeStatus.CREATE);
        }

        if (CollectionUtils.isNotEmpty(modifyLogs)) {
            addServerChangeLogs(modifyLogs, result, serverChangeType, ServerChangeStatus.CHANGE);
        }

        if (CollectionUtils.isNotEmpty(deleteLogs)) {
            addServerChangeLogs(deleteLogs, result, serverChangeType, ServerChangeStatus.DELETE);
        }

        return result;
    }

    private void addServerChangeLogs(List<ServerChangeLog> changeLogs, List<ServerChangeLog> result, ServerChangeType serverChangeType, ServerChangeStatus serverChangeStatus) {
        int pagingCount = calcuratePagingCount(changeLogs.size());

        for (int i = 0; i < pagingCount; i++) {
            // subList returns a view of changeLogs; it is only read while building the merged log
            // and is not kept.
            List<ServerChangeLog> targetLogs = createSubList(changeLogs, i);
            result.add(createServerChangeLog(targetLogs, serverChangeType, serverChangeStatus));
        }
    }

    private ServerChangeLog createServerChangeLog(List<ServerChangeLog> changeLogs, ServerChangeType serverChangeType, ServerChangeStatus serverChangeStatus) {
        // The set drops duplicate ids within a page, so a page of 50 logs with repeated ids yields
        // fewer ids. HashSet iteration also means the JSON array need not follow input order.
        // Long.valueOf throws NumberFormatException for a non-numeric key.
        Set<Long> keyIds = new HashSet<>(changeLogs.size());

        for (ServerChangeLog each : changeLogs) {
            keyIds.add(Long.valueOf(each.getKey()));
        }

        // This JSON array becomes the key of a fresh log with id 0 and is what
        // ServerChangeExecuter later sends to the sync-status API.
        String jsonKey = JsonNodeSupport.serialize(new ArrayList<>(keyIds));
        return ServerChangeLog.createNewServerChangeLog(jsonKey, serverChangeType, serverChangeStatus);
    }

    private List<ServerChangeLog> createSubList(List<ServerChangeLog> changeLogs, int currentPage) {
        int total = changeLogs.size();

        // With 120 create logs, page 0 covers 0 to 50, page 1 covers 50 to 100, and page 2 covers
        // 100 to 120, because Math.min clips the last page to the list size.
        int start = currentPage * SERVER_CHANGE_BULK_SIZE;
        int end = Math.min(start + SERVER_CHANGE_BULK_SIZE, total);

        return changeLogs.subList(start, end);
    }

    private int calcuratePagingCount(int total) {
        return PagingCalcurator.calcurateTotalPageCount(total, SERVER_CHANGE_BULK_SIZE);
    }
}
