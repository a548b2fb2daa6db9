/*
 * Data access for the contact_version table, keyed by raw_contact_id. On writes, each
 * ContactVersion becomes ContentValues through ContactVersionCV and goes to the shared
 * SQLiteClient. Reads run SQL held in string resources, with #name# placeholders filled from a map
 * or an IN-list item. Rows are mapped back by ContactVersionCV, ContactVersionAccountCV or
 * LongRawBuilder. The bulk update, replace and delete methods skip the client entirely when
 * CollectionUtils.isEmpty reports the list empty.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import android.accounts.Account;
import android.content.ContentValues;

import com.nhn.android.contacts.support.database.BulkDeleteParameter;
import com.nhn.android.contacts.support.database.BulkUpdateParameter;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.database.LongRawBuilder;
import com.nhn.android.contacts.support.database.SQLiteClient;
import com.nhn.android.contacts.support.database.SqliteInQueryItem;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactVersionDAO {

    private final SQLiteClient sqliteClient;
    private static final String TABLE_NAME = "contact_version";
    public static final int INITIAL_VERSION = 0;

    public ContactVersionDAO() {
        // The client is fetched from DBManager once per DAO instance and reused for every call.
        sqliteClient = DBManager.getClient();
    }

    public long insert(ContactVersion contactVersion) {
        ContentValues contentValues = ContactVersionCV.createContentValues(contactVersion);

        return sqliteClient.insert(TABLE_NAME, contentValues);
    }

    /**
     * Unlike the other bulk methods, this one has no empty check: an empty list still reaches
     * sqliteClient.bulkInsert as an empty ContentValues list.
     */
    public void bulkInsert(List<ContactVersion> contactVersions) {
        List<ContentValues> contentValues = new ArrayList<android.content.ContentValues>();
        for (ContactVersion each : contactVersions) {
            contentValues.add(ContactVersionCV.createContentValues(each));
        }

        sqliteClient.bulkInsert(TABLE_NAME, contentValues);
    }

    /**
     * Rewrites all four columns of the rows whose raw_contact_id matches the version's id. The id
     * column is written back with the same value.
     */
    public long update(ContactVersion contactVersion) {
        String whereClause = "raw_contact_id=?";
        String[] whereArgs = {
                String.valueOf(contactVersion.getId())
        };

        ContentValues contentValues = ContactVersionCV.createContentValues(contactVersion);

        return sqliteClient.update(TABLE_NAME, contentValues, whereClause, whereArgs);
    }

    /**
     * Needs no where clause. The whole row built from the version goes to the client's replace, in
     * contrast to update, which targets rows by raw_contact_id.
     */
    public long replace(ContactVersion contactVersion) {
        ContentValues contentValues = ContactVersionCV.createContentValues(contactVersion);

        return sqliteClient.replace(TABLE_NAME, contentValues);
    }

    /**
     * Builds one BulkUpdateParameter per version, each matched on its own raw_contact_id, and
     * submits them all in one client call. For example, versions with ids 5 and 9 give two updates
     * with args {"5"} and {"9"}.
     */
    public void bulkUpdate(List<ContactVersion> versions) {

        if (!CollectionUtils.isEmpty(versions)) {
            List<BulkUpdateParameter> params = new ArrayList<BulkUpdateParameter>(versions.size());

            for (ContactVersion each : versions) {
                ContentValues contentValues = ContactVersionCV.createContentValues(each);

                String whereClause = "raw_contact_id=?";
                String[] whereArgs = {
                        String.valueOf(each.getId())
                };

                params.add(new BulkUpdateParameter(contentValues, whereClause, whereArgs));
            }

            sqliteClient.bulkUpdate(TABLE_NAME, params);
        }

    }

    /**
     * Converts every version to ContentValues first and then hands the full list to the client in
     * a single bulkReplace call.
     */
    public void bulkReplace(List<ContactVersion> contactVersions) {

        if (!CollectionUtils.isEmpty(contactVersions)) {

            List<ContentValues> cvs = new ArrayList<ContentValues>();
            for (ContactVersion each : contactVersions) {
                cvs.add(ContactVersionCV.createContentValues(each));
            }

            sqliteClient.bulkReplace(TABLE_NAME, cvs);
        }

    }

    /**
     * Removes the rows whose raw_contact_id equals the given id and returns the client's result.
     */
    public long delete(long rawContactId) {
        String whereClause = "raw_contact_id=?";
        String[] whereArgs = {
                String.valueOf(rawContactId)
        };

        return sqliteClient.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Creates one delete parameter per id, all batched into one client call. Because each element
     * is a Long, String.valueOf turns a null element into the text "null" rather than throwing.
     */
    public void bulkDelete(List<Long> rawContactIds) {

        if (!CollectionUtils.isEmpty(rawContactIds)) {

            List<BulkDeleteParameter> params = new ArrayList<BulkDeleteParameter>(rawContactIds.size());

            for (Long each : rawContactIds) {
                String whereClause = "raw_contact_id=?";
                String[] whereArgs = {
                        String.valueOf(each)
                };

                params.add(new BulkDeleteParameter(whereClause, whereArgs));
            }

            sqliteClient.bulkDelete(TABLE_NAME, params);
        }

    }

    public long deleteAll() {
        // Null where clause and args mean no filter, so every row in the table is removed.
        return sqliteClient.delete(TABLE_NAME, null, null);
    }

    /**
     * The account must be non-null, since its type and name fill the #accountType# and
     * #accountName# placeholders in the resource SQL.
     */
    public List<ContactVersion> selectByAccount(Account account) {

        Map<String, String> args = new HashMap<String, String>();
        args.put("#accountType#", account.type);
        args.put("#accountName#", account.name);

        int sqlId = R.string.sql_select_contact_versions;

        return sqliteClient.queryForList(sqlId, args, new ContactVersionCV());
    }

    /**
     * Rows whose account columns fail Account validation come back as null from
     * ContactVersionAccountCV and are left out here. An empty result gives an unmodifiable empty
     * list; otherwise a new ArrayList holding only the non-null accounts is returned.
     */
    public List<Account> selectAccounts() {
        int sqlId = R.string.sql_select_contact_versions_account;

        List<Account> accounts = sqliteClient.queryForList(sqlId, Collections.<String, String>emptyMap(),
                new ContactVersionAccountCV());

        List<Account> returnAccounts = null;

        if (CollectionUtils.isEmpty(accounts)) {
            returnAccounts = Collections.emptyList();
        } else {
            returnAccounts = new ArrayList<Account>();
            for (Account account : accounts) {
                if (account != null) {
                    returnAccounts.add(account);
                }
            }
        }

        return returnAccounts;
    }

    public List<ContactVersion> selectByContactIds(List<Long> contactIds) {
        // The id list becomes the #contactIds# IN-list item, and each row maps through
        // ContactVersionCV's positional reader.
        SqliteInQueryItem sqliteInQueryItem =
                new SqliteInQueryItem(null, null, "#contactIds#", contactIds);

        int sqlId = R.string.sql_select_contact_version_by_contact_ids;
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new ContactVersionCV());
    }

    /**
     * Uses the same #contactIds# IN-list, but reads each row as a single long through
     * LongRawBuilder, so only ids come back, not whole versions.
     */
    public List<Long> selectContactIdsByContactIds(List<Long> contactIds) {
        SqliteInQueryItem sqliteInQueryItem =
                new SqliteInQueryItem(null, null, "#contactIds#", contactIds);

        int sqlId = R.string.sql_select_contact_ids_by_contact_ids;
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new LongRawBuilder());
    }
}
