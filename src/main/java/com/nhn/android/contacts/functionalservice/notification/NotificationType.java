/*
 * Describes each notification the app posts as notification ids plus string resource ids, and
 * turns those into text through a Context. Backup kinds carry three ids (progress, finish, fail)
 * and five texts. The other kinds carry two ids and only a fail text, and every missing slot holds
 * Integer.MIN_VALUE. The text getters return an empty string for such a slot instead of calling
 * getString, and findAllNotificationIds skips it. Backup mode or state values pick among the three
 * backup kinds.
 */
package com.nhn.android.contacts.functionalservice.notification;

import android.content.Context;

import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public enum NotificationType {

    /**
     * Full constructor: 301, 302 and 303 are the progress, finish and fail notification ids. They
     * are followed by the content, ticker, finish content, finish ticker and fail text resources.
     */
    BACKUP_DOWNLOAD(301, 302, 303, R.string.notification_backup_download_content,
            R.string.notification_backup_download_ticker, R.string.notification_backup_download_finish_content,
            R.string.notification_backup_download_finish_ticker, R.string.notification_backup_download_fail),
    BACKUP_UPLOAD(401, 402, 403, R.string.notification_backup_upload_content,
            R.string.notification_backup_upload_ticker, R.string.notification_backup_upload_finish_content,
            R.string.notification_backup_upload_finish_ticker, R.string.notification_backup_upload_fail),
    BACKUP_SYNC(501, 502, 503, R.string.notification_backup_sync_content,
            R.string.notification_backup_sync_ticker, R.string.notification_backup_sync_finish_content,
            R.string.notification_backup_sync_finish_ticker, R.string.notification_backup_sync_fail),
    /**
     * Short constructor: 101 and 102 become the progress and finish ids, and the resource is the
     * fail text. The fail id and the other four texts are left unset.
     */
    PARTIAL_SYNC(101,102, R.string.backup_error_server),
    SYNC_FAIL_REQUIRE_RESYNC(601,602,R.string.notification_sync_fail_and_require_resync),
    BACKUP_DOWNLOAD_FAIL_RETRY(701, 702, R.string.backup_error_import_network),
    NEED_BRING_ILLEGAL_ACCOUNTS_CONTACTS(801, 802, R.string.notification_need_to_bring_illegal_accouants_contacts),
    SYNC_START_FAIL_NEED_PERMISSION(901, 902, R.string.notification_sync_start_fail_need_permission);



    private final int notificationId;
    private final int notificationFinishiId;
    private final int notificationFailId;
    private final int contentTextId;
    private final int tickerTextId;
    private final int finishContentTextId;
    private final int finishTickerTextId;
    private final int failTextId;

    private NotificationType(int notificationId, int notificationFinishiId, int notificationFailId, int contentTextId, int tickerTextId, int finishContentTextId, int finishTickerTextId, int failTextId) {
        this.notificationId = notificationId;
        this.notificationFinishiId = notificationFinishiId;
        this.notificationFailId = notificationFailId;
        this.contentTextId = contentTextId;
        this.tickerTextId = tickerTextId;
        this.finishContentTextId = finishContentTextId;
        this.finishTickerTextId = finishTickerTextId;
        this.failTextId = failTextId;
    }

    private NotificationType(int notificationId, int notificationFinishiId, int failTextId) {
        this.notificationId = notificationId;
        this.notificationFinishiId = notificationFinishiId;
        // Integer.MIN_VALUE marks an absent id or text; the text getters and
        // findAllNotificationIds check for it.
        this.notificationFailId = Integer.MIN_VALUE;
        this.contentTextId = Integer.MIN_VALUE;
        this.tickerTextId = Integer.MIN_VALUE;
        this.finishContentTextId = Integer.MIN_VALUE;
        this.finishTickerTextId = Integer.MIN_VALUE;
        this.failTextId = failTextId;
    }

    /**
     * UPLOAD and DOWNLOAD map to their backup kinds; any other mode, null included, falls through
     * to BACKUP_SYNC.
     */
    public static NotificationType findTypeByMode(BackupService.Mode mode) {
        return BackupService.Mode.UPLOAD == mode ? BACKUP_UPLOAD : BackupService.Mode.DOWNLOAD == mode ? BACKUP_DOWNLOAD : BACKUP_SYNC;
    }

    /**
     * Same fallback as findTypeByMode: anything but UPLOADING or DOWNLOADING, null included,
     * yields BACKUP_SYNC.
     */
    public static NotificationType findTypeByState(BackupService.State state) {
        return BackupService.State.UPLOADING == state ? BACKUP_UPLOAD : BackupService.State.DOWNLOADING == state ? BACKUP_DOWNLOAD : BACKUP_SYNC;
    }

    /**
     * Passes zero progress, so the format argument is "0%".
     */
    public String findContentText(Context context) {
        return findContentText(context, 0.0F);
    }

    public String findTickerText(Context context) {
        return Integer.MIN_VALUE == tickerTextId ? "" : context.getString(tickerTextId);
    }

    /**
     * Progress is cut to an int before formatting, so 42.9 is passed as "42%", the resource's one
     * format argument. Short-constructor types return an empty string.
     */
    public String findContentText(Context context, float progress) {
        return Integer.MIN_VALUE == contentTextId ? "" : context.getString(contentTextId, Integer.toString((int)progress) + "%");
    }

    public String findFinishContentText(Context context) {
        return Integer.MIN_VALUE == finishContentTextId ? "" : context.getString(finishContentTextId);
    }

    public String findFinishTickerText(Context context) {
        return Integer.MIN_VALUE == finishTickerTextId ? "" : context.getString(finishTickerTextId);
    }

    public String findFailText(Context context) {
        return Integer.MIN_VALUE == failTextId ? "" : context.getString(failTextId);
    }

    /**
     * Returns the raw resource id, which both constructors set from their arguments.
     */
    public int findFailTextId() {
        return failTextId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getNotificationFinishiId() {
        return notificationFinishiId;
    }

    public int getNotificationFailId() {
        return notificationFailId;
    }

    /**
     * Collects every id that is set: three per backup kind and two per other kind, 19 in all for
     * the current constants. For example, BACKUP_UPLOAD adds 401, 402 and 403, and PARTIAL_SYNC
     * adds 101 and 102. Duplicates are not removed.
     */
    public static List<Integer> findAllNotificationIds() {
        List<Integer> ids = new ArrayList<>();
        for (NotificationType each : values()) {
            int id = each.getNotificationId();
            if (id != Integer.MIN_VALUE) {
                ids.add(id);
            }

            id = each.getNotificationFinishiId();
            if (id != Integer.MIN_VALUE) {
                ids.add(id);
            }

            id = each.getNotificationFailId();
            if (id != Integer.MIN_VALUE) {
                ids.add(id);
            }
        }

        return ids;
    }
}
