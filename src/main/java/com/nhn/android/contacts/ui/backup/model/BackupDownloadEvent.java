/*
 * Builds event-bus messages that report a contact download's progress and outcome. Each factory
 * except the error one also writes its counts into the shared ContactsPreference backup-event
 * keys. A screen recreated mid-download can therefore rebuild its state from preferences instead
 * of waiting for the next event, which is what the presenter's restoreUI does. The error event
 * carries no counts and leaves preferences untouched.
 */
package com.nhn.android.contacts.ui.backup.model;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.eventbus.AbstractEvent;

public class BackupDownloadEvent extends AbstractEvent {
    private int addedCount;
    private int updatedCount;
    private int count;
    private int totalCount;
    private int selectContactsCount;

    public static enum Type {
        START_DOWNLOAD, PROGRESS_GROUP_DOWNLOAD, PROGRESS_CONTACTS_DOWNLOAD, FINISH_DOWNLOAD, ERROR_DOWNLOAD
    }

    public static BackupDownloadEvent createStartEvent(int totalCount) {
        // The start event is tagged PROGRESS_GROUP_DOWNLOAD rather than START_DOWNLOAD, and the
        // presenter handles that type by initialising the progress UI. Resetting the stored
        // progress to 0 is what lets restoreUI later recognise the start phase.
        BackupDownloadEvent event = new BackupDownloadEvent(Type.PROGRESS_GROUP_DOWNLOAD);

        event.count = 0;
        event.totalCount = totalCount;

        ContactsPreference pref = ContactsPreference.getInstance();
        pref.setBackupEventProgressCount(0);
        pref.setBackupEventTotalCount(totalCount);

        return event;
    }

    public static BackupDownloadEvent createProgressEvent(int count, int totalCount) {
        BackupDownloadEvent event = new BackupDownloadEvent(Type.PROGRESS_CONTACTS_DOWNLOAD);

        event.count = count;
        event.totalCount = totalCount;

        ContactsPreference pref = ContactsPreference.getInstance();
        pref.setBackupEventProgressCount(count);
        pref.setBackupEventTotalCount(totalCount);

        return event;
    }

    /**
     * selectedContactCount is kept only on the event and is not written to preferences, so an
     * event rebuilt from preferences must supply it itself; restoreUI passes 0.
     */
    public static BackupDownloadEvent createFinishEvent(int count, int totalCount, int addedCount, int updatedCount,
            int selectedContactCount) {
        BackupDownloadEvent event = new BackupDownloadEvent(Type.FINISH_DOWNLOAD);

        event.count = count;
        event.totalCount = totalCount;
        event.addedCount = addedCount;
        event.updatedCount = updatedCount;
        event.selectContactsCount = selectedContactCount;

        ContactsPreference pref = ContactsPreference.getInstance();
        pref.setBackupEventProgressCount(count);
        pref.setBackupEventTotalCount(totalCount);
        pref.setBackupEventAddedCount(addedCount);
        pref.setBackupEventUpdatedCount(updatedCount);

        return event;
    }

    public static BackupDownloadEvent createErrorEvent() {
        BackupDownloadEvent event = new BackupDownloadEvent(Type.ERROR_DOWNLOAD);

        return event;
    }

    public BackupDownloadEvent(Type type) {
        super(type);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCount() {
        return count;
    }
    public int getAddedCount() {
        return addedCount;
    }

    public int getUpdatedCount() {
        return updatedCount;
    }

    public int getSelectContactsCount() {
        return selectContactsCount;
    }

    @Override
    public Type getType() {
        return (Type) super.getType();
    }
}
