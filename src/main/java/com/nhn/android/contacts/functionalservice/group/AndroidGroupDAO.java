/*
 * Reads and writes contact groups in the Android contacts provider through the inherited
 * contentResolver. User groups and system groups are told apart by two selection builders: a user
 * group is undeleted, not auto-add, not favorites and not titled with an AndroidSystemGroup name,
 * while a system group is an undeleted row with any of those three marks. Query methods pass
 * cursors to createGroupsFrom or createGroupFrom, which share one callback that maps each row to
 * an AndroidGroup. Bulk writers queue ContentProviderOperations, apply them in chunks whenever
 * needTransaction reports true, then flush what is left.
 */
package com.nhn.android.contacts.functionalservice.group;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.support.database.CursorCallback;
import com.nhn.android.contacts.support.database.CursorCloser;
import com.nhn.android.contacts.support.database.CursorDaoSupport;
import com.nhn.android.contacts.support.database.QueryItem;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

/**
 * 그룹정보 가져오기.
 */
public class AndroidGroupDAO extends CursorDaoSupport {

    private static final Uri GROUP_CONTENT_URI = Groups.CONTENT_URI;
    private static final Uri GROUP_CONTENT_SUMMARY_URI = Groups.CONTENT_SUMMARY_URI;

    /**
     * createGroupCursorCallback looks columns up by name, so the order in this array does not
     * matter.
     */
    private static final String[] GROUP_PROJECTION = {
            BaseColumns._ID,
            Groups.TITLE,
            Groups.NOTES,
            Groups.ACCOUNT_NAME,
            Groups.ACCOUNT_TYPE,
            Groups.SYSTEM_ID,
            Groups.VERSION,
            Groups.AUTO_ADD,
            Groups.FAVORITES,
            Groups.GROUP_VISIBLE
    };

    /**
     * Used only with the summary URI, whose rows carry a group's contact count and the count of
     * those contacts with phone numbers.
     */
    private static final String[] GROUP_SUMMARY_PROJECTION = {
            Groups.SUMMARY_COUNT,
            Groups.SUMMARY_WITH_PHONES
    };

    /**
     * 유저생성 그룹조건 스트링을 포맷에 따라 생성해주는 메소드.
     *
     * @return 생성된 조건스트링
     */
    private String createGroupSelection() {
        // With the two system names this gives deleted=0 AND auto_add=0 AND favorites=0 AND title
        // NOT IN ('Starred in Android','My Contacts').
        return Groups.DELETED + "=0 AND " +
                Groups.AUTO_ADD + "=0 AND " +
                Groups.FAVORITES + "=0 AND " +
                Groups.TITLE + " NOT IN (" + AndroidSystemGroup.getNamesForSelection() + ")";
    }

    /**
     * 유저생성 그룹조건 스트링을 포맷에 따라 생성해주는 메소드.
     *
     * @return 생성된 조건스트링
     */
    private String createGroupSelectionForAccount() {
        // Appends two placeholders that callers must fill in the order account type, then account
        // name.
        return createGroupSelection() + " AND " +
                Groups.ACCOUNT_TYPE + "=? AND " +
                Groups.ACCOUNT_NAME + "=?";
    }

    /**
     * 시스템그룹 조건 스트링을 포맷에 따라 생성해주는 메소드.
     *
     * @return 생성된 조건스트링
     */
    private String createSystemGroupSelection() {
        // Picks undeleted rows that carry the auto-add or favorites flag or a system title, the
        // counterpart of createGroupSelection.
        return Groups.DELETED + "=0 AND " +
                " (" +
                Groups.AUTO_ADD + "=1 OR " +
                Groups.FAVORITES + "=1 OR " +
                Groups.TITLE + " IN (" + AndroidSystemGroup.getNamesForSelection() + ")" +
                ")";
    }

    public List<AndroidGroup> selectSystemGroups() {
        String selection = createSystemGroupSelection();

        Cursor cursor = contentResolver.query(GROUP_CONTENT_URI, GROUP_PROJECTION, selection,
                null, null);

        return createGroupsFrom(cursor);
    }

    /**
     * 모든 그룹명을 가져오는 메소드.
     *
     * @return 그룹명을 담고있는 List.
     */
    public List<AndroidGroup> selectGroups() {
        String selection = createGroupSelection();

        Cursor cursor = contentResolver.query(GROUP_CONTENT_URI, GROUP_PROJECTION, selection,
                null, null);

        return createGroupsFrom(cursor);
    }

    /**
     * account에 해당하는 모든 그룹명을 가져오는 메소드.
     *
     * @param account 어카운트 정보
     * @return 그룹명을 담고있는 List.
     */
    public List<AndroidGroup> selectGroups(Account account) {
        // Values follow the placeholder order of createGroupSelectionForAccount: type first, then
        // name.
        String selection = createGroupSelectionForAccount();
        String[] selectionArgs = new String[] {
                account.type,
                account.name
        };

        Cursor cursor = contentResolver.query(GROUP_CONTENT_URI, GROUP_PROJECTION, selection,
                selectionArgs, null);

        return createGroupsFrom(cursor);
    }

    /**
     * groupId에 해당하는 그룹의 연락처 요약 정보.
     *
     * @param groupId 안드로이드 그룹ID
     * @return 연락처요약정보
     */
    public AndroidGroupSummary selectGroupSummary(long groupId) {
        // Reuses the user-group filter, so a system group id yields no row here.
        String selection = createGroupSelection() + " AND " + BaseColumns._ID + "=?";
        String[] selectionArgs = new String[] {
                String.valueOf(groupId)
        };

        Cursor cursor = contentResolver.query(GROUP_CONTENT_SUMMARY_URI, GROUP_SUMMARY_PROJECTION,
                selection, selectionArgs, null);

        return getCursorTemplate().findForObject(cursor, new CursorCallback<AndroidGroupSummary>() {
            @Override
            public AndroidGroupSummary createObjectFrom(Cursor cursor) {
                int summaryCountColumnIndex = cursor.getColumnIndex(Groups.SUMMARY_COUNT);
                int summaryWithPhonesColumnIndex = cursor.getColumnIndex(Groups.SUMMARY_WITH_PHONES);

                // The first count covers all contacts in the group, the second only those with at
                // least one phone number.
                int summaryCount = cursor.getInt(summaryCountColumnIndex);
                int summaryWithPhonesCount = cursor.getInt(summaryWithPhonesColumnIndex);

                return new AndroidGroupSummary(summaryCount, summaryWithPhonesCount);
            }
        });
    }

    /**
     * account조건에 해당하는 그룹아이디를 가져오는 메소드.
     *
     * @param account 어카운트 정보
     * @return 그룹아이디를 담고있는 List.
     */
    public List<Long> selectGroupIds(Account account) {
        String selection = createGroupSelectionForAccount();
        String[] selectionArgs = new String[] {
                account.type,
                account.name
        };

        Cursor cursor = contentResolver.query(GROUP_CONTENT_URI, GROUP_PROJECTION, selection,
                selectionArgs, null);
        // A null cursor gives an empty list instead of failing in getColumnIndex below.
        if (cursor == null) {
            return Collections.emptyList();
        }

        // Resolved once before iteration and captured by the callback, so each row only reads the
        // long.
        final int rawGroupIdColumnIndex = cursor.getColumnIndex(BaseColumns._ID);

        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                long rawGroupId = cursor.getLong(rawGroupIdColumnIndex);
                return Long.valueOf(rawGroupId);
            }
        });
    }

    /**
     * account에 해당하는 그룹갯수를 가져오는 메소드.
     *
     * @param account 어카운트 정보
     * @return account에 해당하는 그룹갯수
     */
    public int selectGroupCount(Account account) {
        String selection = createGroupSelectionForAccount();
        String[] selectionArgs = new String[] {
                account.type,
                account.name
        };

        Cursor cursor = contentResolver.query(GROUP_CONTENT_URI, GROUP_PROJECTION, selection,
                selectionArgs, null);

        // Only the number of matching rows is used, though the full group projection is requested.
        return getCursorTemplate().getCount(cursor);
    }


    /**
     * 그룹 id목록을 받아서 해당하는 그룹정보 빼오는 메소드.
     * 쿼리를 IN절이 아닌 쿼리로 실행하며 들어오는 컬럼정보와 where절들을 조합해서 각각의
     * 쿼리문을 생성해낸다.
     *
     * @param ids     조건으로 들어오는 그룹  id 목록
     * @return 조건문에 해당하는 그룹명 리스트로 내놓는다.
     */
    public List<AndroidGroup> selectGroupsById(List<Long> ids) {
        // Every per-id query keeps the user-group filter, so ids of deleted or system groups are
        // dropped from the result.
        String mandatorySelection = createGroupSelection();
        QueryItem<Long> queryItem = new QueryItem<Long>(GROUP_CONTENT_URI, GROUP_PROJECTION, mandatorySelection, null,
                BaseColumns._ID, ids, null);

        // Rows are appended cursor by cursor, in the order queryForInClause returns the cursors.
        List<Cursor> cursors = queryForInClause(queryItem);
        List<AndroidGroup> androidGroups = new ArrayList<AndroidGroup>();
        try {
            for (Cursor cursor : cursors) {
                androidGroups.addAll(createGroupsFrom(cursor));
            }
        } catch (RuntimeException e) {
            // On a mapping failure every cursor, including those not yet read, is closed before
            // the exception is rethrown to the caller.
            CursorCloser.closeCusors(cursors);
            NLog.errorWithNelo(CursorDaoSupport.class.getSimpleName(), "Error in selectGroupsById. Cursors are closed.");
            throw e;
        }

        return androidGroups;
    }

    /**
     * 그룹 id를 받아서 해당하는 그룹 한개 빼오는 메소드.
     *
     * @param id     조건으로 들어오는 그룹  id
     * @return 조건에 해당하는 그룹 하나
     */
    public AndroidGroup selectGroup(long id) {
        // The id goes into the URI path rather than the selection, while the user-group filter
        // still applies, so a system group id matches no row.
        Uri uri = createGroupContentUriFrom(id);
        String selection = createGroupSelection();

        Cursor cursor = contentResolver.query(uri, GROUP_PROJECTION, selection, null, null);

        return createGroupFrom(cursor);
    }

    /**
     * 커서에서 그룹 한개를 빼내올 수 있습니다.
     *
     * @param cursor     받아오는 Cursor값
     * @return 그룹 값 하나
     */
    private AndroidGroup createGroupFrom(Cursor cursor) {
        // A null cursor maps to null, the single-object counterpart of the empty list in
        // createGroupsFrom.
        if (cursor == null) {
            return null;
        }

        return getCursorTemplate().findForObject(cursor, createGroupCursorCallback(cursor));
    }

    /**
     * 커서에서 그룹목록을 빼내올 수 있습니다.
     *
     * @param cursor     받아오는 Cursor값
     * @return 그룹 값 목록
     */
    private List<AndroidGroup> createGroupsFrom(Cursor cursor) {
        if (cursor == null) {
            return Collections.emptyList();
        }

        return getCursorTemplate().findForList(cursor, createGroupCursorCallback(cursor));
    }

    /**
     * 그룹을 커서에서 빼내올 때 사용하는 callback
     * createGroupFrom, createGroupsFrom에서 사용
     */
    private CursorCallback<AndroidGroup> createGroupCursorCallback(Cursor cursor) {
        // Column positions are resolved once per cursor and captured by the returned callback, so
        // the callback must only be used with this same cursor.
        final int groupIdColumnIndex = cursor.getColumnIndex(BaseColumns._ID);
        final int titleColumnIndex = cursor.getColumnIndex(Groups.TITLE);
        final int notesColumnIndex = cursor.getColumnIndex(Groups.NOTES);
        final int systemIdColumnIndex = cursor.getColumnIndex(Groups.SYSTEM_ID);
        final int versionColumnIndex = cursor.getColumnIndex(Groups.VERSION);
        final int accountTypeColumnIndex = cursor.getColumnIndex(Groups.ACCOUNT_TYPE);
        final int accountNameColumnIndex = cursor.getColumnIndex(Groups.ACCOUNT_NAME);
        final int visibleColumnIndex = cursor.getColumnIndex(Groups.GROUP_VISIBLE);

        return new CursorCallback<AndroidGroup>() {
            @Override
            public AndroidGroup createObjectFrom(Cursor cursor) {
                long id = cursor.getLong(groupIdColumnIndex);
                String title = cursor.getString(titleColumnIndex);
                String notes = cursor.getString(notesColumnIndex);
                String systemId = cursor.getString(systemIdColumnIndex);
                int version = cursor.getInt(versionColumnIndex);
                String accountType = cursor.getString(accountTypeColumnIndex);
                String accountName = cursor.getString(accountNameColumnIndex);
                // BooleanUtils.toBoolean(int) treats any nonzero value as true, so 1 becomes
                // visible and 0 hidden.
                boolean visible = BooleanUtils.toBoolean(cursor.getInt(visibleColumnIndex));
                return new AndroidGroup(id, version, title, notes, accountType, accountName, systemId, visible);
            }
        };
    }

    /**
     * 그룹명으로 ID를 조회하는 메소드.
     *
     * @param groupName 그룹명
     * @return ID, 없으면 0
     */
    public long selectIdByGroupName(Account account, String groupName) {
        // Adds a third placeholder, so arguments run type, name, then the title.
        String selection = createGroupSelectionForAccount() + " AND " + Groups.TITLE + "=?";
        String[] selectionArgs = new String[] {
                account.type,
                account.name,
                groupName
        };

        // 0 stands for not found; replaceGroup relies on this to choose between insert and update.
        long id = 0;

        Cursor cursor = contentResolver.query(GROUP_CONTENT_URI, GROUP_PROJECTION, selection,
                selectionArgs, null);
        if (cursor != null) {
            final int groupIdColumnIndex = cursor.getColumnIndex(BaseColumns._ID);
            Long groupId = getCursorTemplate().findForObject(cursor, new CursorCallback<Long>() {
                @Override
                public Long createObjectFrom(Cursor cursor) {
                    return cursor.getLong(groupIdColumnIndex);
                }
            });

            // Both a null cursor and a null mapped value leave the id at 0.
            id = (groupId == null) ? 0 : groupId;
        }

        return id;
    }

    /**
     * 계정 정보와 그룹명을 받아서 Android에 그룹을 추가해주는 메소드입니다.
     *
     * @param account 계정정보
     * @param groupName 그룹명
     * @return 그룹 ID
     */
    public long insertGroup(Account account, String groupName) {
        ContentValues cv = new ContentValues();
        cv.put(Groups.ACCOUNT_TYPE, account.type);
        cv.put(Groups.ACCOUNT_NAME, account.name);
        cv.put(Groups.TITLE, groupName);
        // The name is written to NOTES as well as TITLE, as bulkInsertGroups also does.
        cv.put(Groups.NOTES, groupName);
        cv.put(Groups.GROUP_VISIBLE, 1);

        Uri uri = contentResolver.insert(GROUP_CONTENT_URI, cv);

        // The provider answers with the new row's URI, whose last path segment is the id, e.g. a
        // URI ending in /42 gives 42.
        return ContentUris.parseId(uri);
    }

    /**
     * 기존 그룹명이 있으면 업데이트, 기존 그룹명이 없으면 추가하는 메소드입니다.
     *
     * @param account 계정정보
     * @param groupName 그룹명
     * @return 그룹 ID
     */
    public long replaceGroup(Account account, String groupName) {
        // Looks only among the account's user groups, so a system group with the same title is not
        // reused and a new group is inserted.
        long groupId = selectIdByGroupName(account, groupName);
        // 0 from the lookup means no live user group with this title exists in the account.
        if (groupId == 0) {
            groupId = insertGroup(account, groupName);
        } else {
            updateGroupName(groupId, groupName);
        }

        return groupId;
    }

    /**
     * 그룹 ID와 그룹명을 업데이트하는 메소드입니다.
     *
     * @param id 그룹 ID
     * @param groupName 그룹명
     */
    public void updateGroupName(long id, String groupName) {
        ContentValues cv = new ContentValues();
        // Only TITLE changes; NOTES keeps its stored value, unlike insertGroup, which writes the
        // name to both.
        cv.put(Groups.TITLE, groupName);

        Uri uri = createGroupContentUriFrom(id);
        contentResolver.update(uri, cv, null, null);
    }

    /**
     * 그룹 목록 배치 업데이트
     * @param groups 업데이트 할 그룹 목록
     */
    public void bulkUpdateGroupName(List<Group> groups) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // One update per group, matched by _ID in the selection against the base groups URI rather
        // than an id URI.
        for (Group group : groups) {
            String whereClause = BaseColumns._ID + " = ? ";
            String[] whereArgs = new String[] { String.valueOf(group.getId()) };

            operations.add(ContentProviderOperation
                    .newUpdate(GROUP_CONTENT_URI)
                    .withSelection(whereClause, whereArgs)
                    .withValue(Groups.TITLE, group.getRealName())
                    .withYieldAllowed(true)
                    .build());
        }

        // Uses the application context's resolver instead of the inherited field, and all
        // operations go in one batch with no chunking.
        ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
            NLog.errorWithNelo(AndroidGroupDAO.class, "bulkUpdateGroupName error", e);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.errorWithNelo(AndroidGroupDAO.class, "bulkUpdateGroupName error", e);
        }
    }

    /**
     * 그룹 ID 목록을 대상으로 해당 그룹의 account_type과 account_name을 업데이트
     * @param ids 그룹 ID 목록
     * @param account 업데이트 할 계정
     */
    public void bulkUpdateAccount(List<Long> ids, Account account) {
        // Moves each listed group to the given account by rewriting both account columns; an id
        // with no row matches nothing.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        for (Long id : ids) {
            String whereClause = BaseColumns._ID + " = ? ";
            String[] whereArgs = new String[] { String.valueOf(id) };

            operations.add(ContentProviderOperation
                    .newUpdate(GROUP_CONTENT_URI)
                    .withSelection(whereClause, whereArgs)
                    .withValue(Groups.ACCOUNT_TYPE, account.type)
                    .withValue(Groups.ACCOUNT_NAME, account.name)
                    .withYieldAllowed(true)
                    .build());
        }

        ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
            NLog.errorWithNelo(AndroidGroupDAO.class, "bulkUpdateAccount error", e);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.errorWithNelo(AndroidGroupDAO.class, "bulkUpdateAccount error", e);
        }
    }

    /**
     * 그룹목록을 디바이스에 저장
     * @param account 그룹을 삽입할 대상 계정 정보
     * @param groups  각 계정의 그룹목록
     * @return 그룹별 insert 된 id 리스트
     */
    public List<Long> bulkInsertGroups(Account account, List<AndroidGroup> groups) {

        // Ids collect across every chunk in the order the operations were queued.
        List<Long> result = new ArrayList<Long>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {

            for (AndroidGroup androidGroup : groups) {
                operations.add(ContentProviderOperation.newInsert(GROUP_CONTENT_URI)
                        .withValue(Groups.ACCOUNT_NAME, account.name)
                        .withValue(Groups.ACCOUNT_TYPE, account.type)
                        .withValue(Groups.TITLE, androidGroup.getTitle())
                        .withValue(Groups.NOTES, androidGroup.getTitle())
                        .withValue(Groups.GROUP_VISIBLE, 1)
                        .withYieldAllowed(true)
                        .build());


                // Once needTransaction reports true, the queued inserts are applied and the queue
                // is emptied, which keeps each batch bounded.
                if (needTransaction(operations)) {
                    applyBatchForGroup(result, operations);
                }
            }

            //데이터 누락 방지를 위해 나머지 데이터 마무리 작업 진행
            applyBatchForGroup(result, operations);
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidGroupDAO.class, "GROUP BULK INSERT ERROR", e);
            // Any failure replaces the collected ids with an empty list, even when earlier chunks
            // were already applied.
            result = Collections.emptyList();
        }

        return result;
    }

    /**
     * 배치실행 메소드
     * @param result
     * @param operations
     * @throws android.os.RemoteException
     * @throws android.content.OperationApplicationException
     */
    private void applyBatchForGroup(List<Long> result, ArrayList<ContentProviderOperation> operations)
            throws RemoteException, OperationApplicationException {

        // Makes the final flush a no-op when the last chunk was already applied inside the loop.
        if (CollectionUtils.isEmpty(operations)) {
            return;
        }

        ContentProviderResult[] operationResults = contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
        // Results come back in operation order, so each parsed id lines up with the group queued
        // at the same position. Example: if needTransaction first reports true at three queued
        // inserts, five groups give three ids from the first batch, then two from the final flush.
        for (ContentProviderResult eachResult : operationResults) {
            result.add(ContentUris.parseId(eachResult.uri));
        }
        // Clearing is required: otherwise the next chunk would resend these inserts and create
        // duplicate groups.
        operations.clear();
    }

    /**
     * 서버 그룹을 디바이스에 저장
     * @param account 그룹을 삽입할 대상 계정 정보
     * @param serverGroups  각 계정의 그룹목록
     * @return 그룹별 insert 된 id 리스트
     */
    public List<Long> bulkInsertServerGroups(Account account, List<ServerGroup> serverGroups) {

        List<Long> result = new ArrayList<Long>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {

            // Same chunked flow as bulkInsertGroups, except NOTES takes the server description
            // instead of the name.
            for (ServerGroup eachGroup : serverGroups) {
                operations.add(ContentProviderOperation.newInsert(GROUP_CONTENT_URI)
                        .withValue(Groups.ACCOUNT_NAME, account.name)
                        .withValue(Groups.ACCOUNT_TYPE, account.type)
                        .withValue(Groups.TITLE, eachGroup.getName())
                        .withValue(Groups.NOTES, eachGroup.getDescription())
                        .withValue(Groups.GROUP_VISIBLE, 1)
                        .withYieldAllowed(true)
                        .build());

                if (needTransaction(operations)) {
                    applyBatchForGroup(result, operations);
                }
            }

            //데이터 누락 방지를 위해 나머지 데이터 마무리 작업 진행
            applyBatchForGroup(result, operations);
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidGroupDAO.class, "GROUPS BULK INSERT ERROR", e);
            result = Collections.emptyList();
        }

        return result;
    }

    /**
     * 그룹의 visible set
     * @param ids 해당하는 ID값들
     * @param visible (true/false)
     */
    public void updateGroupsVisible(List<Long> ids, boolean visible) {

       ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            for (Long id : ids) {

                Uri uri = createGroupContentUriFrom(id);
                // BooleanUtils.toInteger maps true to 1 and false to 0.
                operations.add(ContentProviderOperation.newUpdate(uri)
                        .withValue(Groups.GROUP_VISIBLE, (BooleanUtils.toInteger(visible)))
                        .withYieldAllowed(true)
                        .build());

                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    // Cleared so the same updates are not applied again with the next chunk.
                    operations.clear();
                }
            }

            // Applies the tail; exceptions are only logged, so chunks applied before a failure
            // stay in effect.
            if (CollectionUtils.isNotEmpty(operations)) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }
        } catch (Exception e) {
            NLog.errorWithNelo(AndroidGroupDAO.class, "GROUP VISIBLE UPDATE ERROR", e);
        }
    }

    /**
     * 그룹 ID값을 통해 해당 그룹을 디바이스에서 삭제
     * @param id 그룹 id
     */
    public void deleteGroup (long id) {

        // Deletes by id URI with no extra filter, so system groups are removed as well.
        Uri uri = createGroupContentUriFrom(id);

        contentResolver.delete(uri, null, null);

    }

    /**
     * 그룹 id 값들을 입력 받아 해당하는 그룹들을 디바이스에서 삭제한다.
     * @param ids 그룹 id 값들
     */
    public void deleteGroups (List<Long> ids) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        try {
            for (Long id : ids) {

                Uri uri = createGroupContentUriFrom(id);
                // Each delete targets the group's id URI; chunking and error handling match
                // updateGroupsVisible.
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
            NLog.errorWithNelo(AndroidGroupDAO.class, "GROUP DELETES", e);
        }

    }


    /**
     * account를 통해 해당 계정의 그룹을 디바이스에서 deleting
     * @param account 계정
     */
    public void deleteAllGroup(Account account) {

        // Removes every group of the account, system groups included, since no other filter is
        // added.
        String where = Groups.ACCOUNT_NAME + "=?" + " AND "
                + Groups.ACCOUNT_TYPE + "=?";
        // Arguments are name then type, matching this where clause and the reverse of
        // createGroupSelectionForAccount.
        String[] selectionArgs = new String[]{account.name, account.type};

        contentResolver.delete(GROUP_CONTENT_URI, where, selectionArgs);

    }

    /**
     * 그룹의 id로 URI string을 생성해주는 메소드.
     *
     * @param id 그룹 아이디
     * @return 생성된 uri
     */
    private Uri createGroupContentUriFrom(long id) {
        // Appends the id as a path segment, e.g. id 42 gives the groups content URI followed by
        // /42.
        return ContentUris.withAppendedId(GROUP_CONTENT_URI, id);
    }

}
