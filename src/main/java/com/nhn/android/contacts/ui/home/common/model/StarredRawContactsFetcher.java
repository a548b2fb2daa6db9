/*
 * Loads starred raw contacts by id for the home screen. getStarredRawContacts runs one
 * raw-contacts query per id and builds a starred model, keeping the provider's name only when it
 * came from a structured name or a nickname. addDatas then runs a second query to attach the
 * primary phone number. Ids with no matching row are skipped, so the result can be shorter than
 * the input but keeps its order.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class StarredRawContactsFetcher {

    private static final String TAG = "StarredContactsFetcher";

    private final ContentResolver resolver;

    private final RawContactsPhotoFetcher photoFetcher;

    public StarredRawContactsFetcher(ContentResolver resolver) {
        this.resolver = resolver;
        this.photoFetcher = new RawContactsPhotoFetcher(resolver);
    }

    /**
     * Names from other sources, such as an e-mail address or a phone number, count as no name, and
     * the model gets NO_NAME instead.
     */
    private boolean hasName(int displayNameSource) {
        return displayNameSource == ContactsContract.DisplayNameSources.STRUCTURED_NAME ||
                displayNameSource == ContactsContract.DisplayNameSources.NICKNAME;
    }

    public List<RawContactsModel> getStarredRawContacts(final List<Long> starredRawContactIds) {
        List<RawContactsModel> starredContactsModelList = new ArrayList<RawContactsModel>();

        for (long rawContactId : starredRawContactIds) {
            Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, RawContactsQuery.COLUMNS,
                    RawContactsQuery.SELECTION_ID, new String[] { String.valueOf(rawContactId) }, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {

                    long contactId = cursor.getLong(RawContactsQuery.CONTACT_ID_INDEX);
                    String name = RawContactsModel.NO_NAME;
                    boolean hasName = hasName(cursor.getInt(RawContactsQuery.DISPLAY_NAME_SOURCE_INDEX));
                    if (hasName) {
                        name = cursor.getString(RawContactsQuery.DISPLAY_NAME_INDEX);
                    }

                    // The star flag is passed as true without reading the STARRED column.
                    RawContactsModel rawContacts = new RawContactsModel(rawContactId, contactId, name, true);
                    starredContactsModelList.add(addDatas(rawContacts));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return starredContactsModelList;
    }

    /**
     * Returns a copy of the model carrying the first phone row of that raw contact, primary row
     * first, reading the third and fourth columns of PhoneQuery.COLUMNS as number and type; with
     * no phone row the copy carries NO_NUMBER and NO_TYPE_PHONE.
     */
    private RawContactsModel addDatas(RawContactsModel rawContacts) {
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PhoneQuery.COLUMNS,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ? ",
                new String[] { String.valueOf(rawContacts.getRawContactId()) },
                ContactsContract.CommonDataKinds.Phone.IS_PRIMARY + " DESC");

        try {
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
                String phoneNumber = phoneCursor.getString(2);
                int phoneNumberType = phoneCursor.getInt(3);
                return new RawContactsModel(rawContacts, phoneNumber, phoneNumberType);
            }
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return new RawContactsModel(rawContacts, RawContactsModel.NO_NUMBER, RawContactsModel.NO_TYPE_PHONE);
    }

}
