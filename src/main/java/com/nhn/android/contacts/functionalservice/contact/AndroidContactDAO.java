/*
 * Reads and writes rows of the Android contacts provider's raw contacts table through the content
 * resolver inherited from CursorDaoSupport. Queries build a selection string with positional
 * arguments, run it, and hand the cursor to a CursorTemplate with a callback that maps each row
 * either to a bare id read from column 0 or to a RawContact built by
 * createRawContactCursorCallback. Most reads filter on DELETED=0, and several also filter on
 * account type and name, so rows flagged as deleted or owned by other accounts are skipped. Bulk
 * updates and deletes queue ContentProviderOperations and apply them in batches whose size is
 * decided by needTransaction.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.nhn.android.contacts.functionalservice.contact.domain.DisplayNameAdditional;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.support.database.CursorCallback;
import com.nhn.android.contacts.support.database.CursorCloser;
import com.nhn.android.contacts.support.database.CursorDaoSupport;
import com.nhn.android.contacts.support.database.CursorTemplate;
import com.nhn.android.contacts.support.database.QueryItem;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

/**
 * 로컬DB에 저장된 주소록 중 raw_contacts 테이블 데이터에 대한 CRUD 작업 수행
 * 
 */
public class AndroidContactDAO extends CursorDaoSupport {

    private static final Uri RAWCONTACT_CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI;

    /**
     * Column order matters: _ID comes first, so callbacks that read getLong(0) from a cursor built
     * with this projection get the raw contact id, while createRawContactCursorCallback looks
     * columns up by name instead.
     */
    private static final String[] RAWCONTACT_PROJECTION = { ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID,
            ContactsContract.RawContacts.STARRED, ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.RawContacts.VERSION, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY,
            ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE, ContactsContract.RawContacts.SORT_KEY_PRIMARY,
            ContactsContract.RawContacts.SORT_KEY_ALTERNATIVE, ContactsContract.RawContacts.DISPLAY_NAME_SOURCE, };

    /**
     * Placeholders are ordered type then name, so every caller must pass its selection arguments
     * as { account.type, account.name }.
     */
    private String createUndeletedRawContactSelectionByAccount() {
        return ContactsContract.RawContacts.DELETED + "=0 AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND "
                + ContactsContract.RawContacts.ACCOUNT_NAME + "=?";
    }

    /**
     * Has no placeholders, so callers pass null selection arguments with it.
     */
    private String createUndeletedRawContactSelection() {
        return ContactsContract.RawContacts.DELETED + "=0";
    }

    /**
     * Only CONTACT_ID is filtered, so raw contacts of any account and any DELETED flag are
     * returned, one id per matching row.
     */
    public List<Long> selectRawContactIdsByContactId(long contactId) {
        String[] projection = { String.valueOf(ContactsContract.RawContacts._ID) };

        String selection = ContactsContract.RawContacts.CONTACT_ID + "=?";
        String[] selectionArgs = { String.valueOf(contactId) };

        Cursor cursor = contentResolver.query(RAWCONTACT_CONTENT_URI, projection, selection, selectionArgs, null);

        CursorTemplate cursorTemplate = new CursorTemplate();
        return cursorTemplate.findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(0);
            }
        });
    }
    
    /**
     * Looks up by primary key without a DELETED filter, so a raw contact flagged as deleted still
     * reports the contact id it belongs to.
     */
    public long selectContactIdsByRawContactId(long rawContactId) {
        String[] projection = { String.valueOf(ContactsContract.RawContacts.CONTACT_ID) };

        String selection = ContactsContract.RawContacts._ID + "=?";
        String[] selectionArgs = { String.valueOf(rawContactId) };

        Cursor cursor = contentResolver.query(RAWCONTACT_CONTENT_URI, projection, selection, selectionArgs, null);

        CursorTemplate cursorTemplate = new CursorTemplate();
        Long contactId = cursorTemplate.findForObject(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(0);
            }
        });
        
        // A null result from findForObject, as for an id with no row, becomes 0L, so callers must
        // treat 0 as "no owning contact".
        return (contactId != null ? contactId.longValue() : 0L);
    }

    /**
     * Returns full RawContact objects for every non-deleted row of the account; the callback is
     * built from this same cursor so its column indexes match it.
     */
    public List<RawContact> selectRawContacts(Account account) {
        String selection = createUndeletedRawContactSelectionByAccount();
        String[] selectionArgs = new String[] { account.type, account.name };

        Cursor cursor = contentResolver.query(RAWCONTACT_CONTENT_URI, RAWCONTACT_PROJECTION, selection, selectionArgs, null);

        // createRawContactCursorCallback returns null when the query returned a null cursor, so
        // the template then receives a null cursor and a null callback together.
        return getCursorTemplate().findForList(cursor, createRawContactCursorCallback(cursor));
    }

    /**
     * Same filter as selectRawContacts(Account) but projects only _ID, so column 0 is the id.
     */
    public List<Long> selectAllRawContactIds(Account account) {
        String[] projection = { String.valueOf(ContactsContract.RawContacts._ID) };

        String selection = createUndeletedRawContactSelectionByAccount();
        String[] selectionArgs = new String[] { account.type, account.name };

        Cursor cursor = contentResolver.query(RAWCONTACT_CONTENT_URI, projection, selection, selectionArgs, null);

        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(0);
            }
        });
    }

    /**
     * Covers every account, unlike the overload above; it queries the full projection but still
     * reads column 0, which is _ID because that column comes first in RAWCONTACT_PROJECTION.
     */
    public List<Long> selectAllRawContactIds() {
        String selection = ContactsContract.RawContacts.DELETED + "=?";
        String[] selectionArgs = new String[] { String.valueOf(0) };
        Cursor cursor = contentResolver.query(RAWCONTACT_CONTENT_URI, RAWCONTACT_PROJECTION, selection, selectionArgs, null);

        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(0);
            }
        });
    }

    /**
     * Looks up many ids at once through queryForInClause, which yields a list of cursors for an IN
     * condition on _ID combined with DELETED=0; ids that are deleted or absent simply produce no
     * row, and results are concatenated cursor by cursor.
     */
    public List<RawContact> selectRawContacts(List<Long> rawContactIds) {
        String mandatorySelection = createUndeletedRawContactSelection();

        QueryItem<Long> queryItem = new QueryItem<Long>(RAWCONTACT_CONTENT_URI, RAWCONTACT_PROJECTION, mandatorySelection, null,
                ContactsContract.RawContacts._ID, rawContactIds, null);

        List<Cursor> cursors = queryForInClause(queryItem);

        List<RawContact> result = new ArrayList<RawContact>();
        // All cursors are closed in finally, even when mapping one of them fails; a
        // RuntimeException is logged and rethrown so the caller still sees it.
        try {
            for (Cursor each : cursors) {
                List<RawContact> eachResult = getCursorTemplate().findForList(each, createRawContactCursorCallback(each));
                result.addAll(eachResult);
            }
        } catch (RuntimeException exception) {
            NLog.errorWithNelo(CursorDaoSupport.class.getSimpleName(), "Error in selectRawContacts. Cursors are closed.", exception);
            throw exception;
        } finally {
            CursorCloser.closeCusors(cursors);
        }

        return result;
    }

    /**
     * Same IN-clause lookup as selectRawContacts(List) but also restricted to the account, so it
     * returns the subset of the given ids that are non-deleted and belong to that account.
     */
    public List<Long> selectRawContactIds(Account account, List<Long> rawContactIds) {
        String[] projection = { String.valueOf(ContactsContract.RawContacts._ID) };

        String mandatorySelection = createUndeletedRawContactSelectionByAccount();
        // Arguments follow the type-then-name order of the shared account selection.
        String[] mandatorySelectionArgs = new String[] { account.type, account.name };

        QueryItem<Long> queryItem = new QueryItem<Long>(RAWCONTACT_CONTENT_URI, projection, mandatorySelection, mandatorySelectionArgs,
                ContactsContract.RawContacts._ID, rawContactIds, null);

        List<Cursor> cursors = queryForInClause(queryItem);

        List<Long> result = new ArrayList<Long>();

        for (Cursor each : cursors) {
            List<Long> eachResult = getCursorTemplate().findForList(each, new CursorCallback<Long>() {
                @Override
                public Long createObjectFrom(Cursor cursor) {
                    return cursor.getLong(0);
                }
            });
            result.addAll(eachResult);
        }

        return result;
    }

    /**
     * Returns a row count instead of mapping rows, and projects only _ID so just one column is
     * fetched.
     */
    public int selectRawContactsCount(Account account) {
        String[] projection = { String.valueOf(ContactsContract.RawContacts._ID) };

        String selection = createUndeletedRawContactSelectionByAccount();
        String[] selectionArgs = new String[] { account.type, account.name };

        Cursor cursor = contentResolver.query(RAWCONTACT_CONTENT_URI, projection, selection, selectionArgs, null);

        return getCursorTemplate().getCount(cursor);
    }

    public List<Long> selectAllStarredRawContactIds(Account account) {
        String[] projection = { String.valueOf(ContactsContract.RawContacts._ID) };

        // Prefixing STARRED=? puts its placeholder first, so the arguments read { "1", type, name
        // } to line up with the three placeholders.
        String selection = ContactsContract.RawContacts.STARRED + "=? AND " + createUndeletedRawContactSelectionByAccount();
        String[] selectionArgs = new String[] { String.valueOf(1), account.type, account.name };

        Cursor cursor = contentResolver.query(RAWCONTACT_CONTENT_URI, projection, selection, selectionArgs, null);

        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(0);
            }
        });
    }

    /**
     * The id is appended to the URI and DELETED=0 is still applied, so a raw contact flagged as
     * deleted is not matched even though its id exists.
     */
    public RawContact selectRawContact(long rawContactId) {
        Uri uri = ContentUris.withAppendedId(RAWCONTACT_CONTENT_URI, rawContactId);

        Cursor cursor = contentResolver.query(uri, RAWCONTACT_PROJECTION, createUndeletedRawContactSelection(), null, null);

        return getCursorTemplate().findForObject(cursor, createRawContactCursorCallback(cursor));
    }

    /**
     * Column indexes are resolved once, when the callback is created from the cursor it will map,
     * rather than on every row; a null cursor gives a null callback.
     */
    private CursorCallback<RawContact> createRawContactCursorCallback(final Cursor cursor) {
        return cursor == null ? null : new CursorCallback<RawContact>() {
            int idColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts._ID);
            int contactIdColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID);
            int starredColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.STARRED);
            int accountNameColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME);
            int accountTypeColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE);
            int versionColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.VERSION);
            int displayNameColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY);
            int displayNameAlternativeColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE);
            int sortKeyColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.SORT_KEY_PRIMARY);
            int sortKeyAlternativeColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.SORT_KEY_ALTERNATIVE);
            int displayNameSourceColumnIndex = cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_SOURCE);

            @Override
            public RawContact createObjectFrom(Cursor cursor) {
                long id = cursor.getLong(idColumnIndex);
                long contactId = cursor.getLong(contactIdColumnIndex);
                // Any nonzero STARRED value becomes true and zero becomes false.
                boolean starred = BooleanUtils.toBoolean(cursor.getInt(starredColumnIndex));
                String accountName = cursor.getString(accountNameColumnIndex);
                String accountType = cursor.getString(accountTypeColumnIndex);
                int version = cursor.getInt(versionColumnIndex);

                String displayName = cursor.getString(displayNameColumnIndex);

                // Cursor.getColumnIndex gives -1 for a column the cursor lacks; the alternative
                // name and both sort keys then fall back to the primary display name, and the
                // source type stays UNDEFINED. For example, a cursor without SORT_KEY_ALTERNATIVE
                // yields sortKeyAlternative equal to displayName.
                String displayNameAlternative = displayName;
                if (displayNameAlternativeColumnIndex != -1) {
                    displayNameAlternative = cursor.getString(displayNameAlternativeColumnIndex);
                }

                String sortKey = displayName;
                if (sortKeyColumnIndex != -1) {
                    sortKey = cursor.getString(sortKeyColumnIndex);
                }

                String sortKeyAlternative = displayName;
                if (sortKeyAlternativeColumnIndex != -1) {
                    sortKeyAlternative = cursor.getString(sortKeyAlternativeColumnIndex);
                }

                DisplayNameAdditional.DisplayNameSourceType displayNameSourceType = DisplayNameAdditional.DisplayNameSourceType.UNDEFINED;
                if (displayNameSourceColumnIndex != -1) {
                    displayNameSourceType = DisplayNameAdditional.DisplayNameSourceType.findByCode(cursor.getInt(displayNameSourceColumnIndex));
                }

                DisplayNameAdditional displayNameAdditional = new DisplayNameAdditional(displayName, displayNameAlternative, sortKey,
                        sortKeyAlternative, displayNameSourceType);

                return new RawContact(id, contactId, starred, accountName, accountType, version, displayNameAdditional);
            }
        };
    }

    /**
     * Creates an empty raw contact under the account with DELETED set to 0 and returns its new id,
     * which ContentUris.parseId reads from the last path segment of the returned URI.
     */
    public long insert(Account account, boolean starred) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        // BooleanUtils.toInteger stores true as 1 and false as 0, matching the integer STARRED
        // column.
        values.put(ContactsContract.RawContacts.STARRED, BooleanUtils.toInteger(starred));
        values.put(ContactsContract.RawContacts.DELETED, 0);

        Uri rawContactUri = contentResolver.insert(RAWCONTACT_CONTENT_URI, values);

        return ContentUris.parseId(rawContactUri);
    }

    /**
     * Only STARRED is changed, and the id is carried in the URI, so no selection is needed.
     */
    public void update(long id, boolean starred) {
        Uri uri = ContentUris.withAppendedId(RAWCONTACT_CONTENT_URI, id);

        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.STARRED, BooleanUtils.toInteger(starred));

        contentResolver.update(uri, values, null, null);
    }

    /**
     * Moves the listed raw contacts to another account by rewriting ACCOUNT_TYPE and ACCOUNT_NAME
     * through queued update operations.
     */
    public void bulkUpdateAccount(List<Long> ids, Account account) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            for (Long each : ids) {
                Uri uri = ContentUris.withAppendedId(RAWCONTACT_CONTENT_URI, each);
                operations.add(ContentProviderOperation.newUpdate(uri)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.name).withYieldAllowed(true).build());

                // When needTransaction reports the queue is due, the batch is applied and cleared,
                // so the list only ever holds operations not yet sent; the yield flag on each
                // operation lets the provider commit between operations.
                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            // Applies leftover operations that did not make up a full batch; skipped when nothing
            // is queued, as with an empty ids list.
            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactDataDAO.class, "RAW CONTACT BULK UPDATE ERROR", e);
        }
    }

    /**
     * Same queue-and-flush batching as bulkUpdateAccount, setting STARRED to 1 or 0 on each listed
     * id.
     */
    public void bulkUpdate(List<Long> ids, boolean starred) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            for (Long each : ids) {
                Uri uri = ContentUris.withAppendedId(RAWCONTACT_CONTENT_URI, each);
                operations.add(ContentProviderOperation.newUpdate(uri)
                        .withValue(ContactsContract.RawContacts.STARRED, BooleanUtils.toInteger(starred)).withYieldAllowed(true)
                        .build());

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactDataDAO.class, "RAW CONTACT BULK UPDATE ERROR", e);
        }
    }

    /**
     * Deletes by id URI with no selection; for a normal caller the contacts provider flags the row
     * as deleted, which is why the reads here filter on DELETED=0.
     */
    public void delete(long id) {
        Uri uri = ContentUris.withAppendedId(RAWCONTACT_CONTENT_URI, id);
        contentResolver.delete(uri, null, null);
    }

    /**
     * Removes every raw contact of the account with no DELETED filter; the arguments are in
     * name-then-type order here, matching this where clause rather than the shared account
     * selection.
     */
    public void deleteAll(Account account) {
        String where = ContactsContract.RawContacts.ACCOUNT_NAME + "=? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "=?";

        String[] selectionArgs = { String.valueOf(account.name), String.valueOf(account.type) };

        contentResolver.delete(RAWCONTACT_CONTENT_URI, where, selectionArgs);
    }

    /**
     * Deletes the listed ids with the same queue-and-flush batching and the same log-and-swallow
     * error handling as the bulk updates.
     */
    public void bulkDelete(List<Long> ids) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            for (Long each : ids) {
                Uri uri = ContentUris.withAppendedId(RAWCONTACT_CONTENT_URI, each);
                operations.add(ContentProviderOperation.newDelete(uri).withYieldAllowed(true).build());

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidContactDataDAO.class, "RAW CONTACT BULK DELETE ERROR", e);
        }
    }

    /**
     * Counts non-deleted raw contacts across all accounts, passing DELETED as the argument "0"
     * rather than inlining it.
     */
    public int selectAllRawContactCount() {
        String selection = ContactsContract.RawContacts.DELETED + "=?";
        String[] selectionArgs = new String[] { String.valueOf(0) };
        Cursor cursor = contentResolver.query(RAWCONTACT_CONTENT_URI, RAWCONTACT_PROJECTION, selection, selectionArgs, null);

        return getCursorTemplate().getCount(cursor);
    }
}
