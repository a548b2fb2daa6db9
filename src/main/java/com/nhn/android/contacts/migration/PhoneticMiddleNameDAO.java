/*
 * Finds structured-name rows in the contacts provider whose phonetic middle name begins with NAVER
 * and sets that column to null. selectPhoneticMiddleNameTargetIds returns the matching Data row
 * ids; clearPhoneticMiddleName turns each id into an update operation and applies them in batches
 * through the inherited contentResolver.
 */
package com.nhn.android.contacts.migration;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataMimeType;
import com.nhn.android.contacts.support.database.CursorCallback;
import com.nhn.android.contacts.support.database.CursorDaoSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 이름 데이터 중 가명 중간이름이 "NAVER" 로 시작하는 항목을 찾아 가명 중간이름을 비워 준다.
 * 오류가 발생해도 예외를 밖으로 던지지 않고 로그만 남긴다.
 */
public class PhoneticMiddleNameDAO extends CursorDaoSupport {

    private static final String LOG_TAG = "PhoneticMiddleNameDAO";

    private static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;

    private static final String PHONETIC_MIDDLE_NAME_COLUMN = ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME;

    private static final String[] PROJECTION = {ContactsContract.Data._ID};

    public List<Long> selectPhoneticMiddleNameTargetIds() {
        // Matches by name mime type and by a LIKE pattern, so only name rows whose phonetic middle
        // name starts with the given prefix are selected.
        String selection = ContactsContract.Data.MIMETYPE + "=? AND " + PHONETIC_MIDDLE_NAME_COLUMN
                + " LIKE ?";

        String[] selectionArgs = {ContactDataMimeType.STRUCTURED_NAME.getName(),
                "NAVER%"};

        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);
        // Only _ID is projected, so column 0 of each row is the Data row id.
        return getCursorTemplate().findForList(cursor, new CursorCallback<Long>() {
            @Override
            public Long createObjectFrom(Cursor cursor) {
                return cursor.getLong(0);
            }
        });
    }

    public void clearPhoneticMiddleName(List<Long> dataIds) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
            for (Long each : dataIds) {
                // Each update is narrowed to one row by mime type and row id; allowing a yield
                // lets the provider yield between operations of a long batch.
                String selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.StructuredName._ID
                        + "=?";

                String[] selectionArgs = {ContactDataMimeType.STRUCTURED_NAME.getName(),
                        String.valueOf(each)};
                operations.add(ContentProviderOperation.newUpdate(CONTENT_URI).withSelection(selection, selectionArgs)
                        .withValue(PHONETIC_MIDDLE_NAME_COLUMN, null)
                        .withYieldAllowed(true).build());

                // Flushes whenever the inherited needTransaction check accepts the pending list,
                // then clears it so the same rows are not updated twice.
                if (needTransaction(operations)) {
                    contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    operations.clear();
                }
            }
            // Applies the remainder; an empty id list builds no operations and never calls
            // applyBatch.
            if(CollectionUtils.isNotEmpty(operations)){
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
            }

        } catch (Exception e) {
            // Any failure is only logged: batches already applied stay applied and the remaining
            // ids are left untouched.
            NLog.error(LOG_TAG, "CONTACT-DATA DELETE ERROR", e);
        }
    }
}
