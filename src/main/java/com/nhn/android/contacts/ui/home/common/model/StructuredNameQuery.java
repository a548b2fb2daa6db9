/*
 * Column list and selection strings for querying structured-name rows in ContactsContract.Data,
 * mostly limited to raw contacts without a phone number. The strings are built by concatenation,
 * so each ? must be bound in order through selectionArgs and each IN fragment needs a
 * parenthesised list appended by the caller.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.provider.ContactsContract;

public interface StructuredNameQuery {

    public static final String[] COLUMNS = new String[] {
            ContactsContract.Data.RAW_CONTACT_ID,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE
    };

    public static final int RAW_CONTACT_ID_INDEX = 0;

    public static final int ACCOUNT_NAME_INDEX = 1;

    public static final int ACCOUNT_TYPE_INDEX = 2;

    public static final String AND = " AND ";

    public static final String MIME_TYPE_CONDITION = ContactsContract.Data.MIMETYPE + " =  " + "'"
            + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' ";

    public static final String LAST_NAME_CONDITION = ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
            + " = ? ";

    public static final String FIRST_NAME_CONDITION = ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME
            + " = ? ";

    public static final String NO_PHONE_NUMBER_LAST_NAME_SELECTION = MIME_TYPE_CONDITION + AND + LAST_NAME_CONDITION
            + AND + ContactsContract.Data.HAS_PHONE_NUMBER + " = '0' ";

    public static final String NO_PHONE_NUMBER_FIRST_NAME_SELECTION = MIME_TYPE_CONDITION + AND + FIRST_NAME_CONDITION
            + AND + ContactsContract.Data.HAS_PHONE_NUMBER + " = '0' ";

    /**
     * Binds the given name first and the family name second, so selectionArgs must follow that
     * order.
     */
    public static final String NO_PHONE_NUMBER_FIRST_AND_LAST_NAME_SELECTION = MIME_TYPE_CONDITION + AND
            + FIRST_NAME_CONDITION + AND + LAST_NAME_CONDITION + AND + ContactsContract.Data.HAS_PHONE_NUMBER
            + " = '0' ";

    /**
     * Has no mimetype condition, so it matches every data row of the listed raw contacts that lack
     * a phone number.
     */
    public static final String NO_PHONE_NUMBER_WITH_RAW_CONTACT_IDS = ContactsContract.Data.HAS_PHONE_NUMBER
            + " = '0' " + AND + ContactsContract.Data.RAW_CONTACT_ID + " IN ";

    public static final String TARGET_RAW_CONTACT_IDS = ContactsContract.Data.RAW_CONTACT_ID + " IN ";

    public static final String NO_NUMBER_CONDITION = ContactsContract.Data.HAS_PHONE_NUMBER + " = '0' ";
}
