/*
 * Holds column and selection constants for finding structured-name data rows whose contact has no
 * phone number, matched by given name, family name, or both.
 */
package com.nhn.android.contacts.tfui.common.model;

import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

public interface StructuredNameQuery {
    String AND = " AND ";


    String[] COLUMNS = new String[] {
            Data.RAW_CONTACT_ID,
            RawContacts.ACCOUNT_NAME,
            RawContacts.ACCOUNT_TYPE
    };

    /**
     * These indexes match the positions in COLUMNS, so reordering the array means updating them.
     */
    int RAW_CONTACT_ID_INDEX = 0;
    int ACCOUNT_NAME_INDEX = 1;
    int ACCOUNT_TYPE_INDEX = 2;

    /**
     * Matches rows of the structured-name MIME type, the same value as
     * StructuredName.CONTENT_ITEM_TYPE.
     */
    String MIME_TYPE_CONDITION = Data.MIMETYPE + " = "  + " 'vnd.android.cursor.item/name' ";

    String FIRST_NAME_CONDITION = StructuredName.GIVEN_NAME + " = ? ";
    String LAST_NAME_CONDITION = StructuredName.FAMILY_NAME + " = ? ";
    String NO_NUMBER_CONDITION = Data.HAS_PHONE_NUMBER + " = '0' ";


    /**
     * Each ? is bound in order: one argument for the first two selections, and given name then
     * family name for the combined one.
     */
    String NO_PHONE_NUMBER_FIRST_NAME_SELECTION = MIME_TYPE_CONDITION + AND + FIRST_NAME_CONDITION + AND + NO_NUMBER_CONDITION;
    String NO_PHONE_NUMBER_LAST_NAME_SELECTION = MIME_TYPE_CONDITION + AND + LAST_NAME_CONDITION + AND + NO_NUMBER_CONDITION;
    String NO_PHONE_NUMBER_FIRST_AND_LAST_NAME_SELECTION = MIME_TYPE_CONDITION + AND + FIRST_NAME_CONDITION + AND + LAST_NAME_CONDITION + AND + NO_NUMBER_CONDITION;
}
