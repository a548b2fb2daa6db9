/*
 * Builds event-bus messages for auto-sync: a doing event with a progress value, a finish event
 * with totals and an isNormal flag, and an error event. Doing and finish events also write the
 * auto-sync progress preference, and finish resets it to 0. A reader of that preference therefore
 * sees the last reported value, or 0 after a finish. Error events change no preference.
 */
package com.nhn.android.contacts.ui.backup.model;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.eventbus.AbstractEvent;

public class BackupProgressEvent extends AbstractEvent {
    public static enum Type {
        PROGRESS, FINISH, ERROR
    }

    private int progress;
    private int totalCount;
    private int insertedCount;
    private int updatedCount;
    private boolean isNormal;

    /**
     * The parameter is a plain Enum, yet getType casts it to this class's Type, so only PROGRESS,
     * FINISH or ERROR may be passed here.
     */
    protected BackupProgressEvent(Enum type) {
        super(type);
    }

    // BEGIN <Factory methods>
    public static BackupProgressEvent createDoingEvent(int progress) {
        BackupProgressEvent result = new BackupProgressEvent(Type.PROGRESS);
        result.progress = progress;

        ContactsPreference.getInstance().setAutoSyncProgress(progress);

        return result;
    }

    public static BackupProgressEvent createFinishEvent(int totalCount, int insertedCount, int updatedCount, boolean isNormal) {
        BackupProgressEvent backupProgressEvent = new BackupProgressEvent(Type.FINISH);
        backupProgressEvent.totalCount = totalCount;
        backupProgressEvent.insertedCount = insertedCount;
        backupProgressEvent.updatedCount = updatedCount;
        backupProgressEvent.isNormal = isNormal;

        ContactsPreference.getInstance().setAutoSyncProgress(0);

        return backupProgressEvent;
    }

    public static BackupProgressEvent createErrorEvent() {
        BackupProgressEvent result = new BackupProgressEvent(Type.ERROR);

        return result;
    }

    // END <Factory methods>

    public int getProgress() {
        return progress;
    }

    @Override
    public Type getType() {
        return (Type) super.getType();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getInsertedCount() {
        return insertedCount;
    }

    public int getUpdatedCount() {
        return updatedCount;
    }

    public boolean isNormal() {
        return isNormal;
    }
}
