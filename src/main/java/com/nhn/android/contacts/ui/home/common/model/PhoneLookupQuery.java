/*
 * Projections and selection fragments for reading Phone data rows. Index gives positions in
 * COLUMNS and ForRawContactsIdIndex gives positions in COLUMNS_FOR_RAW_CONTACTS_ID, so reordering
 * a projection means updating its index interface.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.provider.ContactsContract;

public interface PhoneLookupQuery {
	/**
	 * Account name and type come from the raw contact behind each phone row, and they feed the
	 * visible-account filter in MatchedRawContactsFinder.
	 */
	public String[] COLUMNS = new String[] {
    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_SOURCE,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
	};

	public String[] COLUMNS_FOR_RAW_CONTACTS_ID = new String[] {
        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
        ContactsContract.RawContacts.ACCOUNT_NAME,
        ContactsContract.RawContacts.ACCOUNT_TYPE,
	};

    public interface Index {
        public int RAW_CONTACT_ID_INDEX = 0;
        public int CONTACT_ID_INDEX = 1;
        /**
         * Points at DISPLAY_NAME_ALTERNATIVE, the alternative name ordering, not the primary
         * display name.
         */
        public int DISPLAY_NAME_INDEX = 2;
        public int DISPLAY_NAME_SOURCE_INDEX = 3;
        public int PHONE_NUMBER_INDEX = 4;
        public int PHONE_TYPE_INDEX = 5;
        public int ACCOUNT_NAME_INDEX = 6;
        public int ACCOUNT_TYPE_INDEX = 7;
    }

    public interface ForRawContactsIdIndex {
        public int RAW_CONTACT_ID_INDEX = 0;
        public int ACCOUNT_NAME_INDEX = 1;
        public int ACCOUNT_TYPE_INDEX = 2;
    }

    public String SELECTION_ID = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ? ";

    public String PRIMARY_SORT = ContactsContract.CommonDataKinds.Phone.IS_PRIMARY + " DESC";

    /**
     * Ends in "IN ", so callers append a parenthesised, comma-separated id list such as "(4, 9)".
     */
    public String SELECTION_CONTACT_ID_IN = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " IN ";
}
