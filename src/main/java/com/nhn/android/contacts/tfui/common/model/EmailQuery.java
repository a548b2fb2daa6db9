/*
 * Holds the query pieces used to find raw contacts that own a given email address and whose
 * contact has no phone number. MatchedRawContactsFinder runs the combined selection against the
 * email content URI.
 */
package com.nhn.android.contacts.tfui.common.model;

import android.provider.ContactsContract;

public interface EmailQuery {
    /**
     * Projection whose column order matches the *_INDEX constants below.
     */
    String[] COLUMNS = {
            ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.Contacts.DISPLAY_NAME,
    };


    /**
     * The MIME type is written into the text as a quoted literal, so only the address needs a
     * bound argument.
     */
    String MIME_TYPE_CONDITION = ContactsContract.Data.MIMETYPE + " =  "
            + "\'" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "\'" + " ";

    String ADDRESS_CONDITION =
            ContactsContract.CommonDataKinds.Email.DATA + " = ? ";

    String NO_NUMBER_CONDITION =
            ContactsContract.Contacts.HAS_PHONE_NUMBER +
            " = '0' ";

    String AND = " AND ";

    /**
     * Joins the three conditions with AND, so it needs exactly one selection argument: the email
     * address.
     */
    String NO_PHONE_NUMBER_EMAIL_SELECTION =
            MIME_TYPE_CONDITION + AND +
            ADDRESS_CONDITION + AND +
            NO_NUMBER_CONDITION;

    int RAW_CONTACT_ID_INDEX = 0;
    int ACCOUNT_NAME_INDEX = 1;
    int ACCOUNT_TYPE_INDEX = 2;
    int DISPLAY_NAME_INDEX = 3;

}
