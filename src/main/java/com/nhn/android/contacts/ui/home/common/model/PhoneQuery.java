/*
 * Projection, column positions and selections for reading one raw contact's phone rows; each index
 * constant is its column's position in COLUMNS.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.provider.ContactsContract;

public interface PhoneQuery {
	public String[] COLUMNS = new String[] {
        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.TYPE,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE
	};

    public int RAW_CONTACT_ID = 0;
    public int CONTACT_ID = 1;
    public int NUMBER = 2;
    public int TYPE = 3;
    public int DISPLAY_NAME = 4;
    
    public String SELECTION_ID = ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ? ";

    /**
     * Takes one argument, the raw contact id, and matches only its primary phone row.
     */
    public String SELECTION_PRIMARY_ID = ContactsContract.CommonDataKinds.Phone.IS_PRIMARY + " = 1 AND " + SELECTION_ID;

    /**
     * Sorts primary rows first.
     */
    public String PRIMARY_SORT = ContactsContract.CommonDataKinds.Phone.IS_PRIMARY + " DESC";
}
