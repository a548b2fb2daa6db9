/*
 * Loads a raw contact's photo blob from the Data table and returns it as an in-memory stream.
 */
package com.nhn.android.contacts.tfui.common.model;

import static android.provider.ContactsContract.Data.MIMETYPE;
import static android.provider.ContactsContract.Data.RAW_CONTACT_ID;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class RawContactsPhotoFetcher {

    private final ContentResolver resolver;

    public RawContactsPhotoFetcher(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Matches contactsId against the RAW_CONTACT_ID of Data rows with the photo MIME type and
     * sorts primary rows first. It returns the first row's blob wrapped in a ByteArrayInputStream,
     * or null when there is no row or the blob is null. The query uses the resolver argument
     * rather than the field.
     */
    public InputStream getThumbnail(long contactsId, ContentResolver resolver) {

        Cursor cursor = null;

        try {
            cursor = resolver.query(Data.CONTENT_URI,
                    new String[] {Photo.PHOTO},
                    MIMETYPE + " = 'vnd.android.cursor.item/photo'" + " AND " +
                            RAW_CONTACT_ID + " = ? ",
                    new String[] {String.valueOf(contactsId)},
                    PhoneLookupQuery.PRIMARY_SORT);

            if (cursor != null) {
                if (cursor.moveToNext()) {

                    // The blob is read into a byte array before the finally block closes the
                    // cursor.
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        return new ByteArrayInputStream(data);
                    }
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
