/*
 * Holds the projection, column positions and selections for a raw contact's Phone rows; the int
 * constants are indexes into COLUMNS.
 */
package com.nhn.android.contacts.tfui.common.model;

import android.provider.ContactsContract.CommonDataKinds.Phone;

public interface PhoneQuery {

    String[] COLUMNS = {
            Phone.RAW_CONTACT_ID,
            Phone.CONTACT_ID,
            Phone.NUMBER,
            Phone.TYPE,
            Phone.DISPLAY_NAME_ALTERNATIVE
    };

    int RAW_CONTACT_ID = 0;
    int CONTACT_ID = 1;
    int NUMBER = 2;
    int TYPE = 3;
    int DISPLAY_NAME = 4;

    String PRIMARY_SORT = Phone.IS_PRIMARY + " DESC";
    String SELECTION_ID = Phone.RAW_CONTACT_ID + " = ? ";
    /**
     * Takes one argument, the raw contact ID, and keeps only that contact's primary number.
     */
    String SELECTION_PRIMARY_ID = Phone.IS_PRIMARY + " = 1 AND " + Phone.RAW_CONTACT_ID + " = ? ";
}
