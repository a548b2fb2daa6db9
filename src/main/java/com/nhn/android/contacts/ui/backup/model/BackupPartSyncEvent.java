/*
 * Event-bus message with no payload whose type is START_PART_SYNC or FINISH_PART_SYNC; getType
 * narrows the stored type back to this enum.
 */
package com.nhn.android.contacts.ui.backup.model;

import com.nhn.android.contacts.support.eventbus.AbstractEvent;

public class BackupPartSyncEvent extends AbstractEvent {

    public static enum Type {
        START_PART_SYNC, FINISH_PART_SYNC
    }


    public BackupPartSyncEvent(Type type) {
        super(type);
    }

    @Override
    public Type getType() {
        return (Type) super.getType();
    }

}
