/*
 * Projection and selection fragments for querying ContactsContract.RawContacts; each index
 * constant is the position of its column in COLUMNS, so reordering COLUMNS means updating the
 * indices with it.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.provider.ContactsContract;

public interface RawContactsQuery {

    public static final String[] COLUMNS = new String[] {
            ContactsContract.RawContacts._ID,
            ContactsContract.RawContacts.CONTACT_ID,
            ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE,
            ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
            ContactsContract.RawContacts.DISPLAY_NAME_SOURCE,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.RawContacts.STARRED
    };

    public static final int RAW_CONTACTS_ID_INDEX = 0;

    public static final int CONTACT_ID_INDEX = 1;

    /**
     * Points at DISPLAY_NAME_ALTERNATIVE, the third column, not at the primary display name.
     */
    public static final int DISPLAY_NAME_INDEX = 2;

    public static final int DISPLAY_NAME_PRIMARY_INDEX = 3;

    public static final int DISPLAY_NAME_SOURCE_INDEX = 4;

    public static final int ACCOUNT_NAME_INDEX = 5;

    public static final int ACCOUNT_TYPE_INDEX = 6;

    public static final int STARRED_INDEX = 7;

    public final static String SELECTION_ID = ContactsContract.RawContacts._ID + " = ? ";

    /**
     * Ends with IN, so the caller must append a parenthesised id list, e.g. (3,7).
     */
    public static final String SELECTION_CONTACT_ID_IN = ContactsContract.RawContacts.CONTACT_ID + " IN ";

}
