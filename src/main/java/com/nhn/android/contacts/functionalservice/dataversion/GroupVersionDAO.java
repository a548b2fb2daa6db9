/*
 * Data access for the group_version table, keyed by group_id, in the same pattern as the contact
 * version DAO. Writes turn each GroupVersion into ContentValues through GroupVersionCV and pass
 * them to the SQLiteClient taken from DBManager at construction. Reads run SQL held in string
 * resources, with placeholders filled from a map or an IN-list item, and rows map back through
 * GroupVersionCV or LongRawBuilder. The bulk update, replace and delete methods do nothing when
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupVersionDAO {

    private final SQLiteClient sqliteClient;
    private static final String TABLE_NAME = "group_version";

    public GroupVersionDAO() {
        sqliteClient = DBManager.getClient();
    }

    public long insert(GroupVersion groupVersion) {
        ContentValues contentValues = GroupVersionCV.createContentValues(groupVersion);

        return sqliteClient.insert(TABLE_NAME, contentValues);
    }

    /**
     * Has no empty check, so an empty list is still handed to sqliteClient.bulkInsert.
     */
    public void bulkInsert(List<GroupVersion> groupVersions) {
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (GroupVersion each : groupVersions) {
            contentValues.add(GroupVersionCV.createContentValues(each));
        }

        sqliteClient.bulkInsert(TABLE_NAME, contentValues);
    }

    /**
     * Rewrites every column of the rows whose group_id matches the version's id, including
     * group_id itself with the same value.
     */
    public long update(GroupVersion groupVersion) {
        String whereClause = "group_id=?";
        String[] whereArgs = {
                String.valueOf(groupVersion.getId())
        };

        ContentValues contentValues = GroupVersionCV.createContentValues(groupVersion);

        return sqliteClient.update(TABLE_NAME, contentValues, whereClause, whereArgs);
    }

    /**
     * Sends the full row to the client's replace, with no where clause, unlike update.
     */
    public long replace(GroupVersion groupVersion) {
        ContentValues contentValues = GroupVersionCV.createContentValues(groupVersion);

        return sqliteClient.replace(TABLE_NAME, contentValues);
    }

    /**
     * Makes one BulkUpdateParameter per version, each matched on its own group_id, and submits
     * them together. For example, ids 3 and 7 give where args {"3"} and {"7"}.
     */
    public void bulkUpdate(List<GroupVersion> versions) {

        if (!CollectionUtils.isEmpty(versions)) {
            List<BulkUpdateParameter> params = new ArrayList<BulkUpdateParameter>(versions.size());

            for (GroupVersion each : versions) {
                ContentValues contentValues = GroupVersionCV.createContentValues(each);

                String whereClause = "group_id=?";
                String[] whereArgs = {
                        String.valueOf(each.getId())
                };

                params.add(new BulkUpdateParameter(contentValues, whereClause, whereArgs));
            }

            sqliteClient.bulkUpdate(TABLE_NAME, params);
        }

    }

    /**
     * Converts every version first, then issues a single bulkReplace call for the whole list.
     */
    public void bulkReplace(List<GroupVersion> groupVersions) {

        if (!CollectionUtils.isEmpty(groupVersions)) {

            List<ContentValues> cvs = new ArrayList<ContentValues>();
            for (GroupVersion each : groupVersions) {
                cvs.add(GroupVersionCV.createContentValues(each));
            }

            sqliteClient.bulkReplace(TABLE_NAME, cvs);
        }

    }

    /**
     * Deletes the rows whose group_id equals the given id and returns the client's result.
     */
    public long delete(long groupId) {
        String whereClause = "group_id=?";
        String[] whereArgs = {
                String.valueOf(groupId)
        };

        return sqliteClient.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Creates one delete parameter per group id, all batched into one client call. A null element
     * becomes the text "null" through String.valueOf.
     */
    public void bulkDelete(List<Long> groupIds) {

        if (!CollectionUtils.isEmpty(groupIds)) {

            List<BulkDeleteParameter> params = new ArrayList<BulkDeleteParameter>(groupIds.size());

            for (Long each : groupIds) {
                String whereClause = "group_id=?";
                String[] whereArgs = {
                        String.valueOf(each)
                };

                params.add(new BulkDeleteParameter(whereClause, whereArgs));
            }

            sqliteClient.bulkDelete(TABLE_NAME, params);
        }

    }

    public long deleteAll() {
        // Null where clause and args match every row, so the table is emptied.
        return sqliteClient.delete(TABLE_NAME, null, null);
    }

    /**
     * The account must be non-null, since its type and name fill the #accountType# and
     * #accountName# placeholders.
     */
    public List<GroupVersion> selectByAccount(Account account) {

        Map<String, String> args = new HashMap<String, String>();
        args.put("#accountType#", account.type);
        args.put("#accountName#", account.name);

        int sqlId = R.string.sql_select_group_versions;

        return sqliteClient.queryForList(sqlId, args, new GroupVersionCV());
    }

    /**
     * The id list becomes the #groupIds# IN-list item, and each row is read positionally by
     * GroupVersionCV.
     */
    public List<GroupVersion> selectByGroupIds(List<Long> groupIds) {
        SqliteInQueryItem sqliteInQueryItem =
                new SqliteInQueryItem(null, null, "#groupIds#", groupIds);

        int sqlId = R.string.sql_select_group_version_by_group_ids;
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new GroupVersionCV());
    }

    /**
     * Uses the same #groupIds# IN-list, but each row is read as a single long through
     * LongRawBuilder, so only ids are returned.
     */
    public List<Long> selectGroupIdsByGroupIds(List<Long> groupIds) {
        SqliteInQueryItem sqliteInQueryItem =
                new SqliteInQueryItem(null, null, "#groupIds#", groupIds);

        int sqlId = R.string.sql_select_group_ids_by_group_ids;
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new LongRawBuilder());
    }
}
