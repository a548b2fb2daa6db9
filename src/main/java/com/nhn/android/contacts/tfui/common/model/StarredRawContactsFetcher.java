/*
 * Reads starred raw contacts from the Android contacts provider into RawContactsModel objects
 * flagged as starred. Each public method walks the given ids in order, with one query per id
 * (addDatas adds a second query for the primary phone), so the output follows the caller's order.
 * Cursors are closed in finally blocks, and a null cursor just skips that id. The column positions
 * read here must match PhoneQuery, PhoneLookupQuery and RawContactsQuery.
 */
package com.nhn.android.contacts.tfui.common.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StarredRawContactsFetcher {

    private static final String TAG = "StarredContactsFetcher";
    private final ContentResolver resolver;
    private final RawContactsPhotoFetcher photoFetcher;

    public StarredRawContactsFetcher(ContentResolver resolver) {
        this.resolver = resolver;
        photoFetcher = new RawContactsPhotoFetcher(resolver);
    }

    /**
     * Collects every phone row of each raw contact, keyed by normalized number. LinkedHashMap
     * keeps first-insertion order, so for ids [7, 3] all of 7's numbers come first. If two rows
     * normalize to the same number, the later model replaces the value, but the key keeps its
     * first position.
     */
    public Map<String, RawContactsModel> getSortedStarredPhoneNumberMap(List<Long> starredRawContactIds) {
        Map<String, RawContactsModel> phoneNumberMap = new LinkedHashMap<String, RawContactsModel>();

        for (long rawContactId : starredRawContactIds) {

            Cursor cursor = resolver.query(
                    Phone.CONTENT_URI,
                    PhoneQuery.COLUMNS,
                    Data.RAW_CONTACT_ID + " = ? ",
                    new String[] { String.valueOf(rawContactId) }, null
                    );
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String number = PhoneNumberFormatUtils.normalizedFormat(cursor.getString(2));
                        final long contactId = cursor.getLong(1);
                        final int phoneType = cursor.getInt(3);
                        final String name = cursor.getString(4);
                        RawContactsModel rawContacts = new RawContactsModel(rawContactId, contactId, name, number, phoneType, true);
                        phoneNumberMap.put(number, rawContacts);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return phoneNumberMap;
    }


    /**
     * Keeps at most one number per raw contact: sorting IS_PRIMARY descending puts the primary row
     * first, and only that row is read. blockedPhoneNumber must be non-null and must hold
     * normalized numbers, since the lookup uses the normalized form. Ids with no phone rows, or
     * whose first number is blocked, are left out.
     */
    public List<RawContactsModel> getSortedStarredPrimaryPhoneNumbers(List<Long> starredRawContactIds, Set<String> blockedPhoneNumber) {
        List<RawContactsModel> rawContactsList = new ArrayList<RawContactsModel>();

        for (long rawContactId : starredRawContactIds) {
            Cursor cursor = resolver.query(
                    Phone.CONTENT_URI,
                    PhoneLookupQuery.COLUMNS,
                    Data.RAW_CONTACT_ID + " = ? ",
                    new String[] { String.valueOf(rawContactId) }, Data.IS_PRIMARY + " DESC"
                    );

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String number = PhoneNumberFormatUtils.normalizedFormat(cursor.getString(4));
                        if (blockedPhoneNumber.contains(number)) {
                            // The finally block still closes the cursor before the loop moves to
                            // the next id.
                            continue;
                        }

                        String name = "";

                        // Without a structured-name or nickname source the name stays empty, and
                        // CircularProfileView then shows a fallback label.
                        boolean hasName = hasName(cursor.getInt(3));
                        if (hasName) {
                            name = cursor.getString(2);
                        }

                        final long contactId = cursor.getLong(1);
                        final int phoneType = cursor.getInt(5);
                        RawContactsModel rawContacts = new RawContactsModel(rawContactId, contactId, name, number, phoneType, true);
                        rawContactsList.add(rawContacts);
                    }
                } finally {
                    cursor.close();
                }

            }
        }
        return rawContactsList;
    }

    // Display name source: structured name (40) or nickname (35)
    private boolean hasName(int type) {
        return type == 40
                || type == 35;
    }

    /**
     * Reads one RawContacts row per id, then addDatas attaches its primary phone. Ids with no row
     * are dropped; ids with no phone still appear, with an empty number.
     */
    public List<RawContactsModel> getSortedStarredRawContacts(List<Long> starredRawContactIds) {
        List<RawContactsModel> rawContactsList = new ArrayList<RawContactsModel>();

        for (long rawContactId : starredRawContactIds) {
            Cursor cursor = resolver.query(
                    RawContacts.CONTENT_URI,
                    RawContactsQuery.COLUMNS,
                    RawContacts._ID + " = ? ",
                    new String[] { String.valueOf(rawContactId) }, null
                    );

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        final long contactId = cursor.getLong(1);
                        String name = "";

                        boolean hasName = hasName(cursor.getInt(4));
                        if (hasName) {
                            name = cursor.getString(2);
                        }
                        RawContactsModel rawContacts = new RawContactsModel(rawContactId, contactId, name, true);
                        rawContactsList.add(addDatas(rawContacts));
                    }
                } finally {
                    cursor.close();
                }

            }
        }
        return rawContactsList;
    }

    /**
     * Copies rawContacts with the first phone row in primary-first order, keeping this number as
     * stored rather than normalized. With no phone row or a null cursor it falls back to an empty
     * number and type 0, and CircularProfileView draws no type icon for type 0.
     */
    private RawContactsModel addDatas(RawContactsModel rawContacts) {

        Cursor phoneCursor = resolver.query(
                Phone.CONTENT_URI,
                PhoneQuery.COLUMNS,
                Data.RAW_CONTACT_ID + " = ? ",
                new String[] { String.valueOf(rawContacts.getRawContactId()) }, Data.IS_PRIMARY + " DESC"
                );

        if (phoneCursor != null) {
            try {
                if (phoneCursor.moveToFirst()) {
                    final String phoneNumber = phoneCursor.getString(2);
                    final int phoneType = phoneCursor.getInt(3);

                    return new RawContactsModel(rawContacts, phoneNumber, phoneType);
                }
            } finally {
                phoneCursor.close();
            }
        }
        return new RawContactsModel(rawContacts, "", 0);
    }
}
