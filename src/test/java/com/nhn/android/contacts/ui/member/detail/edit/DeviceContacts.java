/*
 * Static helpers over a ContentResolver. insert adds a raw contact through DeviceContactsFixture
 * plus an optional home e-mail through data, and value and isDeleted read back what the code under
 * test wrote. rawContactUri builds the URI of a raw contact by id. Each query's cursor is closed
 * in a finally block.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.nhn.android.contacts.DeviceContactsFixture;

/** Puts contacts into the device contacts stand-in and reads them back, for the detail/edit tests. */
final class DeviceContacts {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private DeviceContacts() {
    }

    /** A raw contact of the fixture's phone account with name, phone and e-mail (each optional); returns its id. */
    static long insert(ContentResolver resolver, String name, String phone, String email) {
        long id = DeviceContactsFixture.addRawContact(resolver, name, phone);
        // With email null, only the fixture's raw contact with its name and phone is added.
        if (email != null) {
            data(resolver, id, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS, email,
                    CommonDataKinds.Email.TYPE, String.valueOf(CommonDataKinds.Email.TYPE_HOME));
        }
        return id;
    }

    /**
     * Inserts one Data row of the given MIME type for a raw contact. The varargs are read in pairs
     * of column then value, so (A, "x", B, "1") puts A=x and B=1, and the count must be even.
     */
    static void data(ContentResolver resolver, long rawContactId, String mimeType, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimeType);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        resolver.insert(Data.CONTENT_URI, values);
    }

    /** The first value of a kind of a raw contact, or null. */
    static String value(ContentResolver resolver, long rawContactId, String mimeType, String column) {
        // Matches on both raw contact id and MIME type with bound arguments, and fetches only the
        // requested column.
        Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] {column}, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                new String[] {String.valueOf(rawContactId), mimeType}, null);
        try {
            // No sort order is given, so when several rows match, the row the cursor yields first
            // is returned.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    static boolean isDeleted(ContentResolver resolver, long rawContactId) {
        Cursor cursor = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), new String[] {RawContacts.DELETED},
                null, null, null);
        try {
            // A missing row also counts as deleted, so both a removed row and a row flagged
            // DELETED=1 return true.
            return !cursor.moveToFirst() || cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    static Uri rawContactUri(long id) {
        return ContentUris.withAppendedId(RawContacts.CONTENT_URI, id);
    }
}
