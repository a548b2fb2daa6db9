/*
 * Reads and writes group membership rows in the Android contacts Data table, which are rows of the
 * GROUP_MEMBERSHIP MIME type whose DATA1 holds the group id and whose RAW_CONTACT_ID names the
 * member. Each query joins MIMETYPE_SELECTION with filters on group ids, raw contact ids or both,
 * looks up column indices on the returned cursor by name and maps rows through the inherited
 * cursor template. The write methods build insert or delete operations, apply and clear them
 * whenever needTransaction says so, then apply the rest. Exceptions from these writes are logged
 * and not passed to the caller.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;

import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataMimeType;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.support.database.CursorCallback;
import com.nhn.android.contacts.support.database.CursorDaoSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidGroupMembershipDAO extends CursorDaoSupport {
    private static final Uri CONTENT_URI = Data.CONTENT_URI;

    /**
     * The methods look up column indices by name, so the order of these three columns can change
     * freely.
     */
    private static final String[] PROJECTION = {Data._ID, Data.DATA1, Data.RAW_CONTACT_ID};

    /**
     * The MIME type is quoted straight into the SQL text, so it takes no argument slot and can be
     * prefixed or appended to any other clause.
     */
    private static final String MIMETYPE_SELECTION = Data.MIMETYPE + " = '" + ContactDataMimeType.GROUP_MEMBERSHIP.getName() + "'";


    /**
     * Returns the group id of each matching membership row, so ids repeat: raw contacts 3 and 7
     * both in group 5 give [5, 5].
     */
    public List<Long> selectGroupIdsFrom(List<Long> rawContactIds) {
        String selection = Data.RAW_CONTACT_ID + " IN (" + ArrayJoiner.toStringWithSeperator(rawContactIds, ",") + ")"
                + " AND " + MIMETYPE_SELECTION;


        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, null, null);

        // The provider query can return null; in that case an empty list is returned.
        if (cursor == null) {
            return Collections.emptyList();
        }

        // The index is resolved once, before mapping, and captured by the callback.
        final int groupIdColumnIndex = cursor.getColumnIndex(Data.DATA1);

        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(groupIdColumnIndex);
            }
        });
    }

    /**
     * Returns the members of one group; the group id is bound and compared with DATA1.
     */
    public List<Long> selectRawContactIdsFrom(long groupId) {
        String selection = Data.DATA1 + "=? AND " + MIMETYPE_SELECTION;
        String[] selectionArgs = new String[]{String.valueOf(groupId)};

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        final int rawContactIdColumnIndex = cursor.getColumnIndex(Data.RAW_CONTACT_ID);

        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(rawContactIdColumnIndex);
            }
        });
    }

    /**
     * Counts membership rows of the group through the cursor template, so a contact with two rows
     * for the group counts twice.
     */
    public int selectRawContactIdCount(long groupId) {
        String selection = Data.DATA1 + "=? AND " + MIMETYPE_SELECTION;
        String[] selectionArgs = new String[]{String.valueOf(groupId)};

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);

        return getCursorTemplate().getCount(cursor);
    }


    /**
     * Returns members of any listed group, one entry per row, so a contact in two of the groups
     * appears twice.
     */
    public List<Long> selectRawContactIdsFrom(List<Long> groupIds) {
        String selection = Data.DATA1 + " IN (" + ArrayJoiner.toStringWithSeperator(groupIds, ",") + ")"
                + " AND " + MIMETYPE_SELECTION;

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, null, null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        final int rawContactIdColumnIndex = cursor.getColumnIndex(Data.RAW_CONTACT_ID);

        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(rawContactIdColumnIndex);
            }
        });
    }


    /**
     * Keeps only the given raw contacts that belong to at least one listed group; an empty or null
     * contact list returns an empty list without querying.
     */
    public List<Long> selectGroupInclusiveRawContactIds(List<Long> rawContactIds, List<Long> groupIds) {
        if (CollectionUtils.isEmpty(rawContactIds)) {
            return Collections.emptyList();
        }

        String selection = MIMETYPE_SELECTION
                + " AND " + Data.DATA1 + " IN (" + ArrayJoiner.toStringWithSeperator(groupIds, ",") + ")"
                + " AND " + Data.RAW_CONTACT_ID + " IN (" + ArrayJoiner.toStringWithSeperator(rawContactIds, ",") + ")";

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, null, null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        final int rawContactIdColumnIndex = cursor.getColumnIndex(Data.RAW_CONTACT_ID);

        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(rawContactIdColumnIndex);
            }
        });
    }


    /**
     * Returns every membership row of the given contacts as a GroupMembership of Data row id, raw
     * contact id and group id.
     */
    public List<GroupMembership> selectGroupMemberships(List<Long> rawContactIds) {
        String selection = MIMETYPE_SELECTION
                + " AND " + Data.RAW_CONTACT_ID + " IN (" + ArrayJoiner.toStringWithSeperator(rawContactIds, ",") + ")";

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, null, null);

        if (cursor == null) {
            return Collections.emptyList();
        }

        final int dataIdColumnIndex = cursor.getColumnIndex(Data._ID);
        final int rawContactIdColumnIndex = cursor.getColumnIndex(Data.RAW_CONTACT_ID);
        final int groupRowIdColumnIndex = cursor.getColumnIndex(Data.DATA1);

        return getCursorTemplate().findForList(cursor, new CursorCallback<GroupMembership>() {
            @Override
            public GroupMembership createObjectFrom(Cursor cursor) {
                // This is the Data row id, not the contact or group id.
                long id = cursor.getLong(dataIdColumnIndex);
                long rawContactId = cursor.getLong(rawContactIdColumnIndex);
                long groupId = cursor.getLong(groupRowIdColumnIndex);

                return new GroupMembership(id, rawContactId, groupId);
            }
        });
    }


    /**
     * Adds each raw contact to one group by inserting a new membership row; existing rows are not
     * looked up first.
     */
    public void insertGroupMemberships(long groupId, List<Long> rawContactIds) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {

            for (Long each : rawContactIds) {
                operations.add(ContentProviderOperation.newInsert(CONTENT_URI)
                                .withValue(Data.MIMETYPE, ContactDataMimeType.GROUP_MEMBERSHIP.getName())
                                .withValue(Data.DATA1, groupId)
                                .withValue(Data.RAW_CONTACT_ID, each)
                                .withYieldAllowed(true)
                                .build()
                );

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }

        } catch (Exception e) {
            NLog.errorWithNelo(AndroidGroupMembershipDAO.class, "CONTACT-DATA GROUP MEMBERSHIP INSERT ERROR", e);
        }
    }

    /**
     * 한 그룹에서 주어진 연락처들의 그룹 관계를 삭제한다
     *
     * @param groupId
     * @param rawContactIds
     */
    public void deleteGroupMemberships(long groupId, List<Long> rawContactIds) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {

            for (Long each : rawContactIds) {

                // Binding all three values removes only that contact's row for this group and
                // leaves its other memberships in place.
                String selection = Data.MIMETYPE + "=? AND " + Data.DATA1 + "=? AND " + Data.RAW_CONTACT_ID + "=?";

                String[] selectionArgs = {
                        ContactDataMimeType.GROUP_MEMBERSHIP.getName(),
                        String.valueOf(groupId),
                        String.valueOf(each)};

                operations.add(ContentProviderOperation.newDelete(CONTENT_URI)
                                .withSelection(selection, selectionArgs)
                                .withYieldAllowed(true)
                                .build()
                );

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }

        } catch (Exception e) {
            NLog.errorWithNelo(AndroidGroupMembershipDAO.class, "CONTACT-DATA GROUP MEMBERSHIP DELETE ERROR", e);
        }
    }


    /**
     * 주어진 연락처들의 전체 그룹 관계 삭제시 사용
     *
     * @param rawContactIds
     */
    public void deleteGroupMemberships(List<Long> rawContactIds) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {

            for (Long each : rawContactIds) {

                // No group filter here, so every membership row of each listed contact is removed.
                String selection = Data.MIMETYPE + "=? AND " + Data.RAW_CONTACT_ID + "=?";

                String[] selectionArgs = {
                        ContactDataMimeType.GROUP_MEMBERSHIP.getName(),
                        String.valueOf(each)};

                operations.add(ContentProviderOperation.newDelete(CONTENT_URI)
                                .withSelection(selection, selectionArgs)
                                .withYieldAllowed(true)
                                .build()
                );

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }

            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }

        } catch (Exception e) {
            NLog.errorWithNelo(AndroidGroupMembershipDAO.class, "CONTACT-DATA GROUP MEMBERSHIP DELETE ERROR", e);
        }
    }

    /**
     * Inserts arbitrary group and contact pairs; flushes go through applyBatchForGroupMembership,
     * which clears the list after each one.
     */
    public void bulkInsertGroupMemberships(List<GroupMembership> groupMemberships) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            for (GroupMembership each : groupMemberships) {
                operations.add(ContentProviderOperation.newInsert(CONTENT_URI)
                                .withValue(Data.MIMETYPE, ContactDataMimeType.GROUP_MEMBERSHIP.getName())
                                .withValue(Data.DATA1, each.getGroupId())
                                .withValue(Data.RAW_CONTACT_ID, each.getRawContactId())
                                .withYieldAllowed(true)
                                .build()
                );

                if (needTransaction(operations)) {
                    applyBatchForGroupMembership(operations);
                }
            }

            // Final flush of the remaining operations; the helper does nothing when the list is
            // empty.
            applyBatchForGroupMembership(operations);

        } catch (Exception e) {
            NLog.errorWithNelo(AndroidGroupMembershipDAO.class, "GROUP MEMBERSHIPS BULK INSERT ERROR", e);
        }
    }

    /**
     * Applies and clears the list only when it holds operations; failures propagate to
     * bulkInsertGroupMemberships, which logs them.
     */
    private void applyBatchForGroupMembership(ArrayList<ContentProviderOperation> operations) throws RemoteException, OperationApplicationException {
        if (!CollectionUtils.isEmpty(operations)) {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            operations.clear();
        }
    }

}
