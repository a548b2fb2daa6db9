/*
 * Maps StarredContact to and from the id and starred_order columns, producing ContentValues for
 * writes and building objects from cursor rows for SQLite reads.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class StarredContactCV implements RawBuilder<StarredContact> {

    public static ContentValues createContentValues(StarredContact starredContact) {
        ContentValues result = new ContentValues();

        result.put("id", starredContact.getRawContactId());
        result.put("starred_order", starredContact.getStarredOrder());

        return result;
    }

    @Override
    public StarredContact fromDB(Cursor cursor) {
        // Columns are read by position, so a query must return the id first and starred_order
        // second.
        long rawContactId = cursor.getLong(0);
        int order = cursor.getInt(1);

        return new StarredContact(rawContactId, order);
    }

}
