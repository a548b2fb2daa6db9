/*
 * Builds event-bus messages for a contact upload and mirrors their counts into the same
 * ContactsPreference backup-event keys the download events use, so those keys hold whichever
 * transfer wrote last. The start, progress and finish factories write preferences; the error
 * factory does not.
 */
package com.nhn.android.contacts.ui.backup.model;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.eventbus.AbstractEvent;

public class BackupUploadEvent extends AbstractEvent {

    public static enum Type {
        START_UPLOAD, PROGRESS_UPLOAD, FINISH_UPLOAD, ERROR_UPLOAD
    }

    private int count;
    private int totalCount;
    private int addedCount;
    private int updateCount;

    public static BackupUploadEvent createStartEvent(int totalCount) {
        BackupUploadEvent event = new BackupUploadEvent(Type.START_UPLOAD);

        event.totalCount = totalCount;

        ContactsPreference pref = ContactsPreference.getInstance();
        pref.setBackupEventProgressCount(0);
        pref.setBackupEventTotalCount(totalCount);

        return event;
    }

    public static BackupUploadEvent createProgressEvent(int count, int totalCount) {
        BackupUploadEvent event = new BackupUploadEvent(Type.PROGRESS_UPLOAD);

        event.count = count;
        event.totalCount = totalCount;

        ContactsPreference pref = ContactsPreference.getInstance();
        pref.setBackupEventProgressCount(count);
        pref.setBackupEventTotalCount(totalCount);

        return event;
    }

    /**
     * The event's own count is left unset, but preferences record progress equal to totalCount, so
     * a screen restored from preferences shows a full bar, e.g. 40 of 40. It also clears the
     * stored backup error flag.
     */
    public static BackupUploadEvent createFinishEvent(int totalCount, int addedCount, int updateCount) {
        BackupUploadEvent event = new BackupUploadEvent(Type.FINISH_UPLOAD);

        event.totalCount = totalCount;
        event.addedCount = addedCount;
        event.updateCount = updateCount;

        ContactsPreference pref = ContactsPreference.getInstance();
        pref.setBackupEventProgressCount(totalCount);
        pref.setBackupEventTotalCount(totalCount);
        pref.setBackupEventAddedCount(addedCount);
        pref.setBackupEventUpdatedCount(updateCount);
        pref.setBackupEventError(false);

        return event;
    }

    public static BackupUploadEvent createErrorEvent() {
        BackupUploadEvent event = new BackupUploadEvent(Type.ERROR_UPLOAD);

        return event;
    }

    /**
     * Accepts any Enum, while getType casts to this class's Type, so pass only START_UPLOAD,
     * PROGRESS_UPLOAD, FINISH_UPLOAD or ERROR_UPLOAD.
     */
    public BackupUploadEvent(Enum type) {
        super(type);
    }

    public int getCount() {
        return count;
    }
    public int getTotalCount() {
        return totalCount;
    }

    public int getAddedCount() {
        return addedCount;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    @Override
    public Type getType() {
        return (Type) super.getType();
    }
}
