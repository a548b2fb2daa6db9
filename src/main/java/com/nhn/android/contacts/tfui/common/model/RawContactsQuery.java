/*
 * Holds the projection, column positions and selections for reading RawContacts rows; each *_INDEX
 * is the position of its column in COLUMNS, so the two must change together.
 */
package com.nhn.android.contacts.tfui.common.model;

import android.provider.ContactsContract.RawContacts;

public interface RawContactsQuery {

    String[] COLUMNS = {
            RawContacts._ID,
            RawContacts.CONTACT_ID,
            RawContacts.DISPLAY_NAME_ALTERNATIVE,
            RawContacts.DISPLAY_NAME_PRIMARY,
            RawContacts.DISPLAY_NAME_SOURCE,
            RawContacts.ACCOUNT_NAME,
            RawContacts.ACCOUNT_TYPE,
            RawContacts.STARRED,
    };

    int RAW_CONTACTS_ID_INDEX = 0;
    int CONTACT_ID_INDEX = 1;
    /**
     * Points at DISPLAY_NAME_ALTERNATIVE; the primary-order name has its own index just below.
     */
    int DISPLAY_NAME_INDEX = 2;
    int DISPLAY_NAME_PRIMARY_INDEX = 3;
    int DISPLAY_NAME_SOURCE_INDEX = 4;
    int ACCOUNT_NAME_INDEX = 5;
    int ACCOUNT_TYPE_INDEX = 6;
    int STARRED_INDEX = 7;

    /**
     * Takes one argument, the raw contact ID.
     */
    String SELECTION_ID = RawContacts._ID + " = ? ";
    /**
     * Callers append a list of IDs in parentheses, as with
     * PhoneLookupQuery.SELECTION_CONTACT_ID_IN.
     */
    String SELECTION_CONTACT_ID_IN = RawContacts.CONTACT_ID + " IN ";
}
