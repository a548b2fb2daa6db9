/*
 * Holds projections and selections for reading Phone data rows together with their raw contact's
 * account. Each projection has its own index interface, and an index is valid only for the
 * projection it is paired with.
 */
package com.nhn.android.contacts.tfui.common.model;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;

public interface PhoneLookupQuery {

    String[] COLUMNS = {
            Phone.RAW_CONTACT_ID,
            Phone.CONTACT_ID,
            Phone.DISPLAY_NAME_ALTERNATIVE,
            Phone.DISPLAY_NAME_SOURCE,
            Phone.NUMBER,
            Phone.TYPE,
            RawContacts.ACCOUNT_NAME,
            RawContacts.ACCOUNT_TYPE
    };

    /**
     * Positions in COLUMNS; DISPLAY_NAME_INDEX reads DISPLAY_NAME_ALTERNATIVE, the alternative
     * name order.
     */
    interface Index {
        
        int RAW_CONTACT_ID_INDEX = 0;
        int CONTACT_ID_INDEX = 1;
        int DISPLAY_NAME_INDEX = 2;
        int DISPLAY_NAME_SOURCE_INDEX = 3;
        int PHONE_NUMBER_INDEX = 4;
        
        int PHONE_TYPE_INDEX = 5;
        int     ACCOUNT_NAME_INDEX = 6;
        int     ACCOUNT_TYPE_INDEX = 7;
    }

    
    String[] COLUMNS_FOR_RAW_CONTACTS_ID = {
            Phone.RAW_CONTACT_ID,
            RawContacts.ACCOUNT_NAME,
            RawContacts.ACCOUNT_TYPE
    };

    /**
     * Positions in COLUMNS_FOR_RAW_CONTACTS_ID.
     */
    interface ForRawContactsIdIndex {
        int RAW_CONTACT_ID_INDEX = 0;
        
        int ACCOUNT_NAME_INDEX = 1;
        int ACCOUNT_TYPE_INDEX = 2;
    }

    

    /**
     * Puts rows whose primary flag is set first.
     */
    String PRIMARY_SORT = Phone.IS_PRIMARY + " DESC";
    String SELECTION_ID = Phone.RAW_CONTACT_ID + " = ? ";
    
    /**
     * Callers append a comma-separated list of IDs in parentheses, such as "(3, 7)".
     */
    String SELECTION_CONTACT_ID_IN = Phone.CONTACT_ID + " IN ";
}
