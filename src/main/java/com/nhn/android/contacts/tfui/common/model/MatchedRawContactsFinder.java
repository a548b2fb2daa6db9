/*
 * Finds raw contacts in the contacts provider that match a phone number, a name or an email, and
 * keeps only those whose account is in the visible-account set. Phone lookups take two steps:
 * findContactIds asks PhoneLookup for contact IDs, then the Phone table is queried for every
 * number of those contacts, and each row is filtered by account. findByPhoneNumber also checks the
 * stored number against the given E.164 number and builds a RawContactsModel, with one more query
 * for the starred flag. Every query closes its cursor in a finally block and logs a failed close
 * instead of throwing it.
 */
package com.nhn.android.contacts.tfui.common.model;

import static com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.DisplayNameSources;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchedRawContactsFinder {

    private static final String TAG = MatchedRawContactsFinder.class.getName();

    private final ContentResolver resolver;
    private final PhoneNumberUtil phoneNumberUtil;
    /**
     * Region passed to PhoneNumberUtil.parse, so a stored number without a leading + is read as a
     * local number of that region.
     */
    private final String countryCode;
    /**
     * Holds keys of the form "accountName/accountType"; changeVisibleAccountList replaces the
     * whole set, so every later lookup sees only the newest list.
     */
    private Set<String> displayAccounts;


    public MatchedRawContactsFinder(ContentResolver resolver, List<Account> visibleAccountList) {
        this.resolver = resolver;
        this.phoneNumberUtil = PhoneNumberUtil.getInstance();
        this.countryCode = PhoneNumberFormatUtils.getLocale();

        // The set must be filled here, because isVisibleAccount would otherwise read a null set.
        changeVisibleAccountList(visibleAccountList);
    }

    /**
     * Builds a new set rather than clearing the old one. An empty list makes every lookup find
     * nothing, and a null list throws NullPointerException in the loop. Example: an account named
     * "work" of type "local" becomes the key "work/local".
     */
    public void changeVisibleAccountList(List<Account> displayAccountList) {
        this.displayAccounts = new HashSet<String>();
        for (Account account : displayAccountList) {
            this.displayAccounts.add(account.name + "/" + account.type);
        }
    }


    /**
     * Returns raw contact IDs whose structured name matches and whose contact has no phone number.
     * firstName is matched against GIVEN_NAME and lastName against FAMILY_NAME, and an empty or
     * null value drops that condition. When both are empty, no query runs and the list comes back
     * empty.
     */
    public List<Long> findIdsByNameAndNoPhoneNumber(String firstName, String lastName) {
        final List<Long> matchedRawContactIds = new ArrayList<Long>();
        final List<String> argList = new ArrayList<String>();

        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            // nothing
        } else {
            String selection = null;
            String selection1 =
                    ContactsContract.Data.MIMETYPE + " =  " + "\'"
                            + StructuredName.CONTENT_ITEM_TYPE + "\'" + " ";
            String selection2 =
                    StructuredName.FAMILY_NAME + " = ? ";
            String selection3 =
                    StructuredName.GIVEN_NAME + " = ? ";
            String selection4 =
                    ContactsContract.Contacts.HAS_PHONE_NUMBER + " = '0' ";
            String and = " AND ";

            // Arguments are added in the order their "?" placeholders appear. When both names are
            // given, the given-name condition comes first, so firstName must come before lastName.
            // Example: firstName "Ann" with an empty lastName gives only GIVEN_NAME = ? bound to
            // "Ann".
            if (TextUtils.isEmpty(firstName)) {
                selection = selection1 + and + selection2 + and + selection4;
                argList.add(lastName);
            } else if (TextUtils.isEmpty(lastName)) {
                selection = selection1 + and + selection3 + and + selection4;
                argList.add(firstName);
            } else {
                selection = selection1 + and + selection3 + and + selection2 + and + selection4;
                argList.add(firstName);
                argList.add(lastName);
            }

            Cursor cursor = null;
            try {
                cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                        StructuredNameQuery.COLUMNS,
                        selection,
                        argList.toArray(new String[argList.size()]),
                        null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // columns: raw contact id, account name, account type
                        String accountName = cursor.getString(1);
                        String accountType = cursor.getString(2);
                        if (isVisibleAccount(accountName, accountType)) {
                            long rawContactId = cursor.getLong(0);
                            // Only positive IDs are kept.
                            if (rawContactId > 0) {
                                matchedRawContactIds.add(rawContactId);
                            }
                        }
                    }
                }
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // A failed close is logged and swallowed, so it cannot replace the returned
                    // list or an exception already thrown from the try block.
                    NLog.printStackTrace(TAG, e);
                }
            }
        }
        return matchedRawContactIds;
    }

    /**
     * Returns raw contact IDs from visible accounts that hold exactly this email address and whose
     * contact has no phone number. The list is empty when nothing matches or the provider returns
     * no cursor.
     */
    public List<Long> findIdsByEmailsAndNoPhoneNumber(String email) {
        final List<Long> matchedRawContactIds = new ArrayList<Long>();
        final String[] argList = new String[1];
        argList[0] = email;

        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    EmailQuery.COLUMNS,
                    EmailQuery.NO_PHONE_NUMBER_EMAIL_SELECTION,
                    argList,
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String accountName = cursor.getString(EmailQuery.ACCOUNT_NAME_INDEX);
                    String accountType = cursor.getString(EmailQuery.ACCOUNT_TYPE_INDEX);
                    if (isVisibleAccount(accountName, accountType)) {
                        long rawContactId = cursor.getLong(EmailQuery.RAW_CONTACT_ID_INDEX);
                        if (rawContactId > 0) {
                            matchedRawContactIds.add(rawContactId);
                        }
                    }
                }
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                NLog.printStackTrace(TAG, e);
            }
        }

        return matchedRawContactIds;
    }

    /**
     * Returns raw contact IDs from visible accounts for every Phone row of the contacts that
     * PhoneLookup matches to this number. There is one entry per phone row, so a raw contact with
     * several numbers can appear more than once, and the stored numbers are not compared with the
     * input here.
     */
    public List<Long> findIdsByPhoneNumber(String phoneNumber) {

        final List<Long> matchedRawContactIds = new ArrayList<Long>();

        final Set<Long> contactIds = findContactIds(phoneNumber);
        if (contactIds != null && !contactIds.isEmpty()) {
            // The IDs are longs, so the joined text holds only digits and ", " and can be placed
            // straight into the IN clause. For example, the set {12, 40} gives "12, 40" in set
            // iteration order and the selection "contact_id IN (12, 40)".
            String in_arg = TextUtils.join(", ", contactIds.toArray());
            final Cursor cursor = resolver.query(Phone.CONTENT_URI,
                    PhoneLookupQuery.COLUMNS_FOR_RAW_CONTACTS_ID,
                    PhoneLookupQuery.SELECTION_CONTACT_ID_IN + "(" + in_arg + ")",
                    null, null);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String accountName = cursor.getString(PhoneLookupQuery.ForRawContactsIdIndex.ACCOUNT_NAME_INDEX);
                        String accountType = cursor.getString(PhoneLookupQuery.ForRawContactsIdIndex.ACCOUNT_TYPE_INDEX);
                        if (isVisibleAccount(accountName, accountType)) {
                            // Index.RAW_CONTACT_ID_INDEX and
                            // ForRawContactsIdIndex.RAW_CONTACT_ID_INDEX are both 0, so this reads
                            // the first column of the reduced projection.
                            long rawContactId = cursor.getLong(PhoneLookupQuery.Index.RAW_CONTACT_ID_INDEX);
                            if (rawContactId > 0) {
                                matchedRawContactIds.add(rawContactId);
                            }
                        }
                    }
                } finally {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        NLog.printStackTrace(TAG, e);
                    }
                }
            }
        }
        return matchedRawContactIds;

    }

    /**
     * Builds a model from the first visible Phone row that the E.164 check below does not skip.
     * phoneNumber is compared in E.164 form. If every row is skipped or no contact matches, it
     * returns an unsaved model that carries only the number, and that model's isNewContacts() is
     * true.
     */
    public RawContactsModel findByPhoneNumber(String phoneNumber) {
        // 전화번호에 해당하는 contact id 가져오기
        final Set<Long> contactIds = findContactIds(phoneNumber);
        if (contactIds != null && !contactIds.isEmpty()) {

            // 전화번호 cursor 가져오기.
            String in_arg = TextUtils.join(", ", contactIds.toArray());

            Cursor cursor = null;
            try {
                cursor = resolver.query(Phone.CONTENT_URI,
                        PhoneLookupQuery.COLUMNS,
                        PhoneLookupQuery.SELECTION_CONTACT_ID_IN + "(" + in_arg + ")",
                        null, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String accountName = cursor.getString(PhoneLookupQuery.Index.ACCOUNT_NAME_INDEX);
                        String accountType = cursor.getString(PhoneLookupQuery.Index.ACCOUNT_TYPE_INDEX);
                        if (isVisibleAccount(accountName, accountType)) {
                            String searchedPhoneNumber = cursor.getString(PhoneLookupQuery.Index.PHONE_NUMBER_INDEX);
                            String suitableFormattedPhoneNumber = null;

                            // 가지고 있는 phoneNumber가 특정 phoneNumber와 같은 것인가 동일 검색한다.
                            try {
                                // Each row has one of four outcomes. A valid number equal to
                                // phoneNumber in E.164 gets the locale-style format; a valid but
                                // different number moves on to the next row. A number the library
                                // judges invalid keeps its stored text, and one that cannot be
                                // parsed falls back to phoneNumber. Example: with region KR,
                                // stored "010-1234-5678" becomes "+821012345678", which matches a
                                // phoneNumber of "+821012345678".
                                Phonenumber.PhoneNumber parsedPhoneNumber = phoneNumberUtil.parse(searchedPhoneNumber, countryCode);
                                if (phoneNumberUtil.isValidNumber(parsedPhoneNumber)) {
                                    final String searchedE164PhoneNumber = phoneNumberUtil.format(parsedPhoneNumber, E164);

                                    // 같은 경우에만 local format된 포멧을 가져간다.
                                    if (phoneNumber.equals(searchedE164PhoneNumber)) {
                                        suitableFormattedPhoneNumber = PhoneNumberFormatUtils.getSuitableFormattedPhoneNumber(phoneNumberUtil, parsedPhoneNumber, countryCode);
                                    } else {
                                        // Skips only this row; the loop goes on to the next one.
                                        continue;
                                    }
                                } else {
                                    suitableFormattedPhoneNumber = searchedPhoneNumber;
                                }
                            } catch (NumberParseException e) {
                                suitableFormattedPhoneNumber = phoneNumber;
                            }

                            // rawcontact를 구성한다.
                            return makeRawContactsFromCursor(cursor,
                                    phoneNumber,
                                    suitableFormattedPhoneNumber);
                        }
                    }
                }
            } finally {
                // On the early return this runs after makeRawContactsFromCursor has read the row,
                // so the model is built before the cursor closes.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        }

        // default로 비어있는 contact로 만들어 리턴한다.
        return new RawContactsModel(phoneNumber, false);
    }

    /**
     * Builds the same "name/type" key as changeVisibleAccountList. A null name or type is appended
     * as "null" in both places, so such an account still matches when it is listed.
     */
    private boolean isVisibleAccount(String accountName, String accountType) {
        StringBuilder sb = new StringBuilder();
        sb.append(accountName).append("/").append(accountType);
        return displayAccounts.contains(sb.toString());
    }

    /**
     * Reads the cursor's current row, so it must be called before the cursor moves or closes.
     * normalizedNumber becomes phoneNumber and suitableFormattedPhoneNumber becomes the display
     * form.
     */
    private RawContactsModel makeRawContactsFromCursor(Cursor cursor,
                                                       String normalizedNumber,
                                                       String suitableFormattedPhoneNumber) {
        long rawContactsID = cursor.getLong(PhoneLookupQuery.Index.RAW_CONTACT_ID_INDEX);
        long contactID = cursor.getLong(PhoneLookupQuery.Index.CONTACT_ID_INDEX);

        String displayName = "";
        // The name is kept only when the provider built it from a structured name or a nickname.
        // Otherwise displayName stays empty, so a name the provider derived from other data is not
        // shown.
        boolean hasName = hasName(cursor.getInt(PhoneLookupQuery.Index.DISPLAY_NAME_SOURCE_INDEX));
        if (hasName) {
            displayName = cursor.getString(PhoneLookupQuery.Index.DISPLAY_NAME_INDEX);
        }

        int phoneNumberType = cursor.getInt(PhoneLookupQuery.Index.PHONE_TYPE_INDEX);
        // Adds one provider query for each model built.
        boolean isStarred = isStarredRawcontacts(rawContactsID);

        RawContactsModel rawContacts = new RawContactsModel(rawContactsID,
                contactID,
                displayName,
                normalizedNumber,
                suitableFormattedPhoneNumber,
                phoneNumberType,
                isStarred);

        return rawContacts;
    }

    /**
     * Queries the single raw contact row through its ID URI. STARRED equal to 1 gives true; any
     * other value, a missing row or a null cursor gives false.
     */
    private boolean isStarredRawcontacts(long rawContactsId) {
        Uri uri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactsId);

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {RawContacts.STARRED}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0) == 1 ? true : false;
                }
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                NLog.printStackTrace(TAG, e);
            }
        }
        return false;
    }

    /**
     * Returns the distinct contact IDs that PhoneLookup matches to the number, never null but
     * possibly empty. Uri.encode stops characters such as '+' or '#' from being read as URI
     * syntax. Sorting by _ID only fixes the read order, since a HashSet holds the result.
     */
    private Set<Long> findContactIds(String phoneNumber) {
        Set<Long> contactIds = new HashSet<Long>();
        Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = resolver.query(lookupUri, new String[] {PhoneLookup._ID}, null, null,
                PhoneLookup._ID);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    contactIds.add(cursor.getLong(0));
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        }
        return contactIds;
    }

    private boolean hasName(int displayNameSource) {
        return displayNameSource == DisplayNameSources.STRUCTURED_NAME
                || displayNameSource == DisplayNameSources.NICKNAME;
    }

}
