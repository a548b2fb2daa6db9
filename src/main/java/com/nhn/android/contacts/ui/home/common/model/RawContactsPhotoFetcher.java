/*
 * Reads the photo blob of one raw contact from the contacts provider and returns it as an
 * in-memory stream, or null when there is no photo row or no blob.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class RawContactsPhotoFetcher {

    private final ContentResolver resolver;

    public RawContactsPhotoFetcher(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Queries through the contentResolver argument rather than the stored field; it selects
     * photo-mimetype data rows of the given raw contact, primary row first, and reads only the
     * first row.
     */
    public InputStream getThumbnail(long rawContactsId, ContentResolver contentResolver) {

        String[] projection = { ContactsContract.Contacts.Photo.PHOTO };
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection,
                ContactsContract.Data.MIMETYPE + " = '"
                        + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'" + " AND "
                        + ContactsContract.Data.RAW_CONTACT_ID + " = ? ",
                new String[] { String.valueOf(rawContactsId) },
                ContactsContract.Data.IS_PRIMARY + " DESC");

        try {
            if (cursor != null && cursor.moveToNext()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    // The stream wraps the byte array already read, so it stays usable after the
                    // cursor is closed in the finally block.
                    return new ByteArrayInputStream(data);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

}
