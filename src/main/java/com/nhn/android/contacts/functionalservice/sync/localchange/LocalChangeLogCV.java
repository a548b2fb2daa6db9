/*
 * Converts LocalChangeLog objects to and from rows of the local change log table.
 * createContentValues builds the column values for an insert or an update, and fromDB reads one
 * cursor row back into a log.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class LocalChangeLogCV implements RawBuilder<LocalChangeLog> {

    public static ContentValues createContentValues(LocalChangeLog localChangeLog, boolean isModify) {
        ContentValues result = new ContentValues();

        // Inserts omit the id column; update passes true, so the log's id is written back as the
        // row's id.
        if (isModify) {
            result.put("id", localChangeLog.getId());
        }
        
        result.put("key", localChangeLog.getKey());
        result.put("data1", localChangeLog.getData1());
        result.put("type", localChangeLog.getType().getCode());
        result.put("register_ymdt", localChangeLog.getRegisterDate());
        result.put("retry_count", localChangeLog.getRetryCount());

        return result;
    }

    @Override
    public LocalChangeLog fromDB(Cursor cursor) {
        
        // Reads by column position, so the select queries must return id, key, data1, type,
        // register date and retry count in this order. The type code is mapped back through
        // LocalChangeType.find.
        long id = cursor.getLong(0);
        String key = cursor.getString(1);
        String data1 = cursor.getString(2);
        String type = cursor.getString(3);
        String registerDate = cursor.getString(4);
        int retryCount = cursor.getInt(5);
        
        return new LocalChangeLog(id, key, data1, LocalChangeType.find(type), registerDate, retryCount);
    }
}
