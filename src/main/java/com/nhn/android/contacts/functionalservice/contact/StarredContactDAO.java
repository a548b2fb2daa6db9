/*
 * Stores the manual order of starred contacts. Every write goes through the app's ContentResolver
 * to the StarredContactOrder content URI, either as a single insert or delete or as a batch of
 * ContentProviderOperations. The two reads query the database directly through the shared
 * SQLiteClient, using SQL from string resources. Batch exceptions are printed and swallowed, so
 * callers get no signal that a batch failed.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.database.SQLiteClient;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarredContactDAO {

    /**
     * Used only by the select methods; no write touches it.
     */
    private final SQLiteClient sqliteClient;

    public StarredContactDAO() {
        sqliteClient = DBManager.getClient();
    }

    /**
     * Performs a provider insert of id and starred_order. The id returned is parsed from the last
     * path segment of the URI the provider hands back.
     */
    public long replace(StarredContact starredContact) {
        ContentValues contentValues = StarredContactCV.createContentValues(starredContact);
        ContentResolver resolver = NaverContactsApplication.getContext().getContentResolver();
        Uri insertedUri = resolver.insert(NaverContactsContract.StarredContactOrder.CONTENT_URI, contentValues);
        return ContentUris.parseId(insertedUri);
    }

    /**
     * Builds one update per contact, matched on id, that rewrites both id and starred_order, and
     * applies them all in a single applyBatch call.
     */
    public void bulkUpdate(List<StarredContact> starredContacts) {
        if (CollectionUtils.isEmpty(starredContacts)) {
            return;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (StarredContact starredContact : starredContacts) {
            String whereClause = "id = ? ";
            String[] whereArgs = new String[] {
                    String.valueOf(starredContact.getRawContactId())};
            ops.add(ContentProviderOperation.newUpdate(NaverContactsContract.StarredContactOrder.CONTENT_URI)
                    .withSelection(whereClause, whereArgs)
                    .withValue("id", starredContact.getRawContactId())
                    .withValue("starred_order", starredContact.getStarredOrder())
                    .build()
            );
        }

        ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            // A RemoteException or OperationApplicationException is only printed, so the method
            // returns normally even when the batch fails.
            contentResolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry becomes an insert of id and starred_order, and all of them are sent as one batch;
     * empty input returns at once.
     */
    public void bulkReplace(List<StarredContact> starredContacts) {
        if (CollectionUtils.isEmpty(starredContacts)) {
            return;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (StarredContact starredContact : starredContacts) {
            ops.add(ContentProviderOperation.newInsert(NaverContactsContract.StarredContactOrder.CONTENT_URI)
                    .withValue("id", starredContact.getRawContactId())
                    .withValue("starred_order", starredContact.getStarredOrder())
                    .build()
            );
        }

        ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            contentResolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row with this id through the provider and returns the number of rows the
     * resolver reports deleted.
     */
    public long delete(long id) {
        String whereClause = "id = ? ";
        String[] whereArgs = new String[] {String.valueOf(id)};
        ContentResolver resolver = NaverContactsApplication.getContext().getContentResolver();
        return resolver.delete(NaverContactsContract.StarredContactOrder.CONTENT_URI, whereClause, whereArgs);
    }

    /**
     * One delete operation per id, all sent in a single batch with the same print-and-continue
     * error handling.
     */
    public void bulkDelete(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (Long id : ids) {
            String whereClause = "id=?";
            String[] whereArgs = new String[] {String.valueOf(id)};

            ops.add(ContentProviderOperation.newDelete(NaverContactsContract.StarredContactOrder.CONTENT_URI)
                    .withSelection(whereClause, whereArgs)
                    .build());
        }
        ContentResolver contentResolver = NaverContactsApplication.getContext().getContentResolver();
        try {
            contentResolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null selection asks the provider to delete every starred-order row; the count it reports
     * is returned.
     */
    public long deleteAll() {
        ContentResolver resolver = NaverContactsApplication.getContext().getContentResolver();
        return resolver.delete(NaverContactsContract.StarredContactOrder.CONTENT_URI, null, null);
    }

    /**
     * Reads bypass the provider. The id goes in under the #id# token and StarredContactCV maps the
     * single row.
     */
    public StarredContact select(long id) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("#id#", String.valueOf(id));
        int sqlId = R.string.sql_select_starred_contact_by_id;
        return sqliteClient.queryForObject(sqlId, args, new StarredContactCV());
    }

    /**
     * Returns every stored entry mapped through StarredContactCV; callers can sort the list with
     * StarredContact's ordering.
     */
    public List<StarredContact> selectAll() {
        Map<String, String> args = Collections.emptyMap();
        int sqlId = R.string.sql_select_starred_contact_all;
        return sqliteClient.queryForList(sqlId, args, new StarredContactCV());
    }
}
