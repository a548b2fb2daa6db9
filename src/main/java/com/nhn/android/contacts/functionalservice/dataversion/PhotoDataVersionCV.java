/*
 * Maps PhotoDataVersion to ContentValues keyed id, raw_contact_id and version, and maps cursor
 * rows back. fromDB reads by position, so the query must return the columns in exactly that order.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class PhotoDataVersionCV implements RawBuilder<PhotoDataVersion> {


    public static ContentValues createContentValues(PhotoDataVersion dataVersion) {
        ContentValues cv = new ContentValues();

        cv.put("id", dataVersion.getId());
        cv.put("raw_contact_id", dataVersion.getRawContactId());
        cv.put("version", dataVersion.getVersion());

        return cv;
    }

    @Override
    public PhotoDataVersion fromDB(Cursor cursor) {
        // column order: id, raw_contact_id, version
        int id = cursor.getInt(0);
        // Each column is read with getInt and then widened to long or passed as int into the
        // constructor.
        int rawContactId = cursor.getInt(1);
        int version = cursor.getInt(2);

        return new PhotoDataVersion(id, rawContactId, version);
    }
}
