/*
 * Converts GroupMapping objects to and from groups_mapping rows. createContentValues writes values
 * under named columns for replace calls, while fromDB reads a query cursor by column position.
 */
package com.nhn.android.contacts.functionalservice.group;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

import org.apache.commons.lang3.BooleanUtils;

public class GroupMappingCV implements RawBuilder<GroupMapping> {

    // ========================================
    // : create ContentValues
    // ========================================

    public static ContentValues createContentValues(GroupMapping groupMapping) {

        ContentValues values = new ContentValues();
        values.put("local_id", groupMapping.getId());
        values.put("server_id", groupMapping.getServerId());
        values.put("register_ymdt", groupMapping.getRegisterDate());
        values.put("modify_ymdt", groupMapping.getModifyDate());
        values.put("last_sync_ymdt", groupMapping.getLastSyncDate());
        // The flag is stored as an integer via BooleanUtils.toInteger, 1 for true and 0 for false,
        // the same 0 that GroupMappingDAO.updateToUnsync writes.
        values.put("synced", BooleanUtils.toInteger(groupMapping.isSynced()));

        return values;
    }

    // ========================================
    // : create Raw
    // ========================================

    @Override
    public GroupMapping fromDB(Cursor c) {

        // column 2 is not read
        long localId = c.getLong(0);
        // Reading by index ties this builder to the column order of every query it is passed to:
        // positions 0, 1 and 3 to 6 must hold local id, server id, the three dates and the flag.
        long serverId = c.getLong(1);
        String registerDate = c.getString(3);
        String modifyDate = c.getString(4);
        String lastSyncDate = c.getString(5);
        int isSynced = c.getInt(6);

        // BooleanUtils.toBoolean treats any nonzero value as true, so only 0 reads back as
        // unsynced.
        boolean synced = BooleanUtils.toBoolean(isSynced);

        return new GroupMapping(localId, serverId, registerDate, modifyDate, lastSyncDate, synced);
    }

}
