/*
 * Selection and projection for finding email rows of contacts that have no phone number; each
 * index constant is its column's position in COLUMNS.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.provider.ContactsContract;

public interface EmailQuery {

    public static final String AND = " AND ";

    public static final String MIME_TYPE_CONDITION = ContactsContract.Data.MIMETYPE + " =  '" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "' ";
    public static final String ADDRESS_CONDITION = ContactsContract.CommonDataKinds.Email.ADDRESS + " = ? ";
    /**
     * MatchedRawContactsFinder also uses this on its own, joined to an inlined list of raw contact
     * ids.
     */
    public static final String NO_NUMBER_CONDITION = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = '" + 0 + "' ";
    /**
     * Joined with " AND ", this matches Email rows whose address equals the one bound argument and
     * whose contact has has_phone_number '0'.
     */
    public static final String NO_PHONE_NUMBER_EMAIL_SELECTION =
            MIME_TYPE_CONDITION
                    + AND + ADDRESS_CONDITION
                    + AND + NO_NUMBER_CONDITION;

    static final String[] COLUMNS = {
            ContactsContract.Data.RAW_CONTACT_ID,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.Contacts.DISPLAY_NAME,
    };

    static final int RAW_CONTACT_ID_INDEX = 0;
    static final int ACCOUNT_NAME_INDEX = 1;
    static final int ACCOUNT_TYPE_INDEX = 2;
    static final int DISPLAY_NAME_INDEX = 3;

}
