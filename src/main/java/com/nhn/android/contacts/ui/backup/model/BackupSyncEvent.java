/*
 * Event-bus message with no payload whose type marks a phase of a sync run: overall start, import
 * or export start, progress and finish, overall finish, or error.
 */
package com.nhn.android.contacts.ui.backup.model;

import com.nhn.android.contacts.support.eventbus.AbstractEvent;

public class BackupSyncEvent extends AbstractEvent {

    public static enum Type {
        START_SYNC,
        START_IMPORT, PROGRESS_IMPORT, FINISH_IMPORT,
        START_EXPORT, PROGRESS_EXPORT, FINISH_EXPORT,
        FINISH_SYNC, ERROR_SYNC
    }


    public BackupSyncEvent(Type type) {
        super(type);
    }

    @Override
    public Type getType() {
        return (Type) super.getType();
    }

}
