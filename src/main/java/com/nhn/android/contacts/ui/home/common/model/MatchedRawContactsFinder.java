/*
 * Finds raw contacts in the contacts provider that match a phone number, an email address or a
 * name, counting only rows whose account is in the visible set. Phone matching first asks
 * PhoneLookup for contact ids and then reads the Phone rows of those contacts. The E.164 lookup
 * also compares each row's number and builds a RawContactsModel from the first acceptable row,
 * with an extra query for the starred flag. Other methods narrow a list of raw contact ids to
 * those without a phone number or without any Data rows. Each cursor is closed in a finally block,
 * and close errors are only logged.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchedRawContactsFinder {

    private static final String TAG = MatchedRawContactsFinder.class.getName();

    private final ContentResolver resolver;

    private final PhoneNumberUtil phoneNumberUtil;
    private final String countryCode;

    /**
     * Holds "name/type" keys; each changeVisibleAccountList call swaps in a new set rather than
     * changing the old one in place.
     */
    private Set<String> displayAccounts;

    public MatchedRawContactsFinder(ContentResolver resolver, List<Account> visibleAccountList) {
        this.resolver = resolver;
        this.phoneNumberUtil = PhoneNumberUtil.getInstance();
        // Default region used when parsing stored numbers that carry no country prefix.
        this.countryCode = PhoneNumberFormatUtils.getLocale();
        changeVisibleAccountList(visibleAccountList);
    }

    /**
     * Keys are "name/type" strings built the same way as in isVisibleAccount, and a null name or
     * type becomes "null" in both places. An empty list leaves no account visible, so the
     * account-filtered lookups then find nothing.
     */
    public void changeVisibleAccountList(List<Account> displayAccountList) {
        displayAccounts = new HashSet<>();
        for ( Account account : displayAccountList ) {
            displayAccounts.add(account.name +"/"+ account.type);
        }
    }

    /**
     * Matches structured-name rows on the given name (data2) and family name (data3), using only
     * the parts that are not empty, and keeps only contacts with has_phone_number '0'. If only
     * lastName is set, the selection has a single placeholder, bound to lastName.
     */
    public List<Long> findIdsByNameAndNoPhoneNumber(String firstName, String lastName) {
        List<Long> matchedRawContactIds = new ArrayList<>();

        final List<String> argList = new ArrayList<String>();

        if ( TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) ) {
            // 이름이 모두 비어 있으면 빈 리스트 리턴
            return matchedRawContactIds;
        }

        final String selection;
        if ( TextUtils.isEmpty(firstName) ) {
            selection = "mimetype =  'vnd.android.cursor.item/name'  AND data3 = ?  AND has_phone_number = '0' ";
            argList.add(lastName);
        } else if ( TextUtils.isEmpty(lastName) ) {
            selection = "mimetype =  'vnd.android.cursor.item/name'  AND data2 = ?  AND has_phone_number = '0' ";
            argList.add(firstName);
        } else {
            selection = "mimetype =  'vnd.android.cursor.item/name'  AND data2 = ?  AND data3 = ?  AND has_phone_number = '0' ";
            argList.add(firstName);
            argList.add(lastName);
        }

        final String [] args = argList.toArray(new String[argList.size()]);
        // Reads column 0 as the raw contact id and columns 1 and 2 as account name and type, so
        // StructuredNameQuery.COLUMNS must keep that order.
        final Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, StructuredNameQuery.COLUMNS , selection, args, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final String accountName = cursor.getString(1);
                    final String accountType = cursor.getString(2);

                    if ( !isVisibleAccount(accountName, accountType) ) {
                        continue;
                    }

                    long rawContactId = cursor.getLong(0);

                    // Ids that are zero or negative are dropped, here and in the other readers.
                    if ( rawContactId > 0 ) {
                        matchedRawContactIds.add(rawContactId);
                    }
                }
            } finally {
                try {
                    cursor.close();
                } catch (final Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        }
        return matchedRawContactIds;
    }

    /**
     * Returns raw contact ids from visible Email rows whose address equals the argument exactly
     * and whose contact has no phone number. A raw contact appears once per matching row.
     */
    public List<Long> findIdsByEmailsAndNoPhoneNumber(String address) {
        List<Long> matchedRawContactIds = new ArrayList<>();
        
        String[] argsNoNumberEmail = {address} ;
        final Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                EmailQuery.COLUMNS, EmailQuery.NO_PHONE_NUMBER_EMAIL_SELECTION, argsNoNumberEmail, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final String accountName = cursor.getString(EmailQuery.ACCOUNT_NAME_INDEX);
                    final String accountType = cursor.getString(EmailQuery.ACCOUNT_TYPE_INDEX);

                    if ( !isVisibleAccount(accountName, accountType) ) {
                        continue;
                    }

                    long rawContactId = cursor.getLong(EmailQuery.RAW_CONTACT_ID_INDEX);

                    if ( rawContactId > 0 ) {
                        matchedRawContactIds.add(rawContactId);
                    }
                }
            } finally {
                try {
                    cursor.close();
                } catch (final Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        }
        return matchedRawContactIds;
    }

    /**
     * PhoneLookup turns address into contact ids, and then each visible Phone row of those
     * contacts adds its raw contact id. A raw contact with several phone rows appears once per
     * row, and raw contacts whose own numbers differ from the argument can be included.
     */
    public List<Long> findIdsByPhoneNumber(String address) {
        List<Long> matchedRawContactIds = new ArrayList<>();

        Set<Long> contactIds = findContactIds(address);

        if (contactIds != null && !contactIds.isEmpty()) {

            String selectionContactIdsIn = PhoneLookupQuery.SELECTION_CONTACT_ID_IN;
            // Inlines the ids into the IN clause in the set's iteration order; for example, {4, 9}
            // gives "contact_id IN (4, 9)".
            String in_arg = TextUtils.join(", ", contactIds.toArray());
            
            final Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PhoneLookupQuery.COLUMNS_FOR_RAW_CONTACTS_ID, selectionContactIdsIn + "(" + in_arg + ")",
                    null, null);

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        final String accountName = cursor.getString(PhoneLookupQuery.ForRawContactsIdIndex.ACCOUNT_NAME_INDEX);
                        final String accountType = cursor.getString(PhoneLookupQuery.ForRawContactsIdIndex.ACCOUNT_TYPE_INDEX);

                        if ( !isVisibleAccount(accountName, accountType) ) {
                            continue;
                        }

                        long rawContactId = cursor.getLong(PhoneLookupQuery.ForRawContactsIdIndex.RAW_CONTACT_ID_INDEX);

                        if ( rawContactId > 0 ) {
                            matchedRawContactIds.add(rawContactId);
                        }
                    }
                } finally {
                    try {
                        cursor.close();
                    } catch (final Exception e) {
                        NLog.printStackTrace(TAG, e);
                    }
                }
            }
        }

        return matchedRawContactIds;
    }

    /**
     * Combines two checks: ids whose contact has no phone number, then, among the rest, ids with
     * no Data rows at all. Example: with input [5, 6, 7], where 5's contact has no phone and 7 has
     * no Data rows, the first query gives [5], the second checks [6, 7] and finds [7], and the
     * result is [5, 7].
     */
    public List<Long> findIdsNoPhoneNumberOrNoData(List<Long> rawContactIds) {      
        if ( CollectionUtils.isEmpty(rawContactIds) ) {
            return Collections.emptyList();
        }
        
        List<Long> rawContactIdsNoPhoneNumber = findIdsNoPhoneNumber(rawContactIds);
        
        // Works on a copy, so removeAll leaves the caller's list unchanged.
        List<Long> rawContractIdsForFindNoData = new ArrayList<Long>(rawContactIds);
        if ( CollectionUtils.isNotEmpty(rawContactIdsNoPhoneNumber) ) {
            rawContractIdsForFindNoData.removeAll(rawContactIdsNoPhoneNumber);
        }
        
        List<Long> rawContactIdsNoData = findIdsNoData(rawContractIdsForFindNoData);
        
        List<Long> mergeList = new ArrayList<Long>();
        mergeList.addAll(rawContactIdsNoPhoneNumber);
        mergeList.addAll(rawContactIdsNoData);
        
        return mergeList;
    }

    /**
     * has_phone_number belongs to the contact, so every Data row of a qualifying raw contact
     * matches. The set collapses those rows to one id each, and the result follows the set's
     * order, not the input's. No account filter is applied.
     */
    public List<Long> findIdsNoPhoneNumber(List<Long> rawContactIds) {      
        if ( CollectionUtils.isEmpty(rawContactIds) ) {
            return Collections.emptyList();
        }       
        Set<Long> rawContactIdSet = new HashSet<>();
        String selectionRawContactIds = TextUtils.join(", ", rawContactIds.toArray());
        String selectionQuery = EmailQuery.NO_NUMBER_CONDITION + EmailQuery.AND + "raw_contact_id IN (" + selectionRawContactIds + ")";

        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                StructuredNameQuery.COLUMNS, selectionQuery, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long rawContactId = cursor.getLong(0);
                    if ( rawContactId > 0 ) {
                        rawContactIdSet.add(rawContactId);
                    }
                }
            } finally {
                try {
                    cursor.close();
                } catch (final Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        }
        return new ArrayList<>(rawContactIdSet);
    }
    
    /**
     * Returns the input ids that have no row in the Data table, in input order and keeping
     * duplicates. A null cursor makes every input id count as having no data.
     */
    public List<Long> findIdsNoData(List<Long> rawContactIds) {       
        if ( CollectionUtils.isEmpty(rawContactIds) ) {
            return Collections.emptyList();
        }
        
        Set<Long> rawContactIdsForFindData = new HashSet<Long>();
        
        String selectionQuery = DataQuery.getSelectionTargetRawcontactIds(rawContactIds);

        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                DataQuery.COLUMNS, selectionQuery, null, null);
        
        if ( cursor != null ) { 
            try {
                while (cursor.moveToNext()) {
                    long rawContactId = cursor.getLong(DataQuery.RAW_CONTACT_ID_INDEX);
                    if ( rawContactId > 0 ) {
                        rawContactIdsForFindData.add(rawContactId);
                    }
                }
            } finally {
                try {
                    cursor.close();
                } catch (final Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        }
        
        List<Long> result = new ArrayList<Long>(rawContactIds);
        // removeAll drops every occurrence of each id found in the cursor.
        result.removeAll(rawContactIdsForFindData);
        
        return result;
    }

    /**
     * Expects an E.164 number. Returns a model for the first visible Phone row, among the contacts
     * PhoneLookup finds, whose number formats to that same E.164 string, or null if there is none.
     * Rows whose number fails to parse or is not valid are accepted as they are, and their raw
     * stored text becomes the display number.
     */
    public RawContactsModel findByE164PhoneNumber(final String e164PhoneNumber) {
        Set<Long> contactIds = findContactIds(e164PhoneNumber);

        if (CollectionUtils.isEmpty(contactIds)) {
            return null;
        }

        String selectionContactIdsIn = PhoneLookupQuery.SELECTION_CONTACT_ID_IN;
        String in_arg = TextUtils.join(", ", contactIds.toArray());
        
        final Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PhoneLookupQuery.COLUMNS, selectionContactIdsIn + "(" + in_arg + ")",
                null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final String accountName = cursor.getString(PhoneLookupQuery.Index.ACCOUNT_NAME_INDEX);
                    final String accountType = cursor.getString(PhoneLookupQuery.Index.ACCOUNT_TYPE_INDEX);

                    if ( !isVisibleAccount(accountName, accountType) ) {
                        continue;
                    }

                    // 원하는 PhoneNumber가 아니면 skip 한다. 그러면 같은 contact id인데 다른 phone number를 가져갈수 있게 된다.
                    String searchedPhoneNumber = cursor.getString(PhoneLookupQuery.Index.PHONE_NUMBER_INDEX);
                    String formattedNumber = searchedPhoneNumber;
                    try {
                        Phonenumber.PhoneNumber phoneNumberProto = phoneNumberUtil.parseAndKeepRawInput(searchedPhoneNumber, countryCode);
                        if(phoneNumberUtil.isValidNumber(phoneNumberProto)) {
                            String searchedE164 = phoneNumberUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.E164);
                            if (!e164PhoneNumber.equals(searchedE164)) {
                                continue;
                            }
                            // For a matching valid number, the display form uses the format that
                            // PhoneNumberFormatUtils chooses for this number.
                            formattedNumber =  phoneNumberUtil.format(
                                    phoneNumberProto, PhoneNumberFormatUtils.getFormatParamForKeepingCountryCode(phoneNumberProto)
                            );
                        }
                    } catch (NumberParseException e) {
                        // noop
                    }

                    // Returns on the first acceptable row; the finally block still closes the
                    // cursor.
                    return makeRawContactsFromCursor(cursor, e164PhoneNumber, formattedNumber);
                }
            } finally {
                try {
                    cursor.close();
                } catch (final Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        }
        return null;
    }

    /**
     * True only when the account's "name/type" key was in the last list passed to
     * changeVisibleAccountList.
     */
    private boolean isVisibleAccount(String accountName, String accountType) {
        String filter = accountName +"/"+ accountType;

        return displayAccounts.contains(filter);
    }

    /**
     * Reads the current cursor row through PhoneLookupQuery.Index, so the cursor must sit on a row
     * of PhoneLookupQuery.COLUMNS. fixPhoneNumber is the searched E.164 number and realPhoneNumber
     * is the display form.
     */
    private RawContactsModel makeRawContactsFromCursor(Cursor cursor, String fixPhoneNumber, String realPhoneNumber) {
        final long rawContactsId = cursor.getLong(PhoneLookupQuery.Index.RAW_CONTACT_ID_INDEX);
        final long contactId = cursor.getLong(PhoneLookupQuery.Index.CONTACT_ID_INDEX);
        String rawContactsName = "";

        // The name is kept only when the provider built the display name from a structured name or
        // a nickname. Otherwise it stays empty, for example when the name came from a phone number
        // or an email.
        final boolean hasName = hasName(cursor.getInt(PhoneLookupQuery.Index.DISPLAY_NAME_SOURCE_INDEX));
        if (hasName) {
            rawContactsName = cursor.getString(PhoneLookupQuery.Index.DISPLAY_NAME_INDEX);
        }
        final int phoneType = cursor.getInt(PhoneLookupQuery.Index.PHONE_TYPE_INDEX);

        // This adds one more provider query for each model built.
        boolean isStarred = isStarredRawcontacts(rawContactsId);

        return new RawContactsModel(rawContactsId, contactId, rawContactsName, fixPhoneNumber, realPhoneNumber, phoneType, isStarred);
    }

    /**
     * Reads STARRED from the raw contact's own URI. A null cursor, no row, or any value other than
     * 1 gives false.
     */
    private boolean isStarredRawcontacts(long rawContactsId) {
        final Uri resultUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactsId);

        final Cursor cursor = resolver.query(resultUri, new String[] {ContactsContract.CommonDataKinds.StructuredName.STARRED},
                null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0) == 1;
                }
                return false;
            } finally {
                try {
                    cursor.close();
                } catch (final Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Asks PhoneLookup, which applies the provider's own number matching, for contact ids. The
     * number is URI-encoded because it becomes a path segment. Never returns null: a null cursor
     * gives an empty set.
     */
    private Set<Long> findContactIds(String phoneNumber) {
        Set<Long> ids = new HashSet<>();
        Uri phoneNumberLookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        final Cursor cursor = resolver.query(phoneNumberLookupUri,
                new String[] { ContactsContract.Contacts._ID }, null, null,
                ContactsContract.Contacts._ID);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                try {
                    cursor.close();
                } catch (final Exception e) {
                    NLog.printStackTrace(TAG, e);
                }
            }
        }

        return ids;
    }

    private boolean hasName(int displayNameSource) {
        return displayNameSource == ContactsContract.DisplayNameSources.STRUCTURED_NAME
                || displayNameSource == ContactsContract.DisplayNameSources.NICKNAME;
    }
}
