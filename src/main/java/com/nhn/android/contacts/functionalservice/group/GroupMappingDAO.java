/*
 * Reads and writes the groups_mapping table through the shared SQLiteClient from DBManager. Writes
 * turn GroupMapping objects into ContentValues with GroupMappingCV, or build per-id where clauses
 * for bulk updates and deletes. Reads run SQL kept as string resources, substitute placeholders
 * such as #localId# or an id list, and map rows back with GroupMappingCV, or with LongRawBuilder
 * when only ids are needed. Bulk methods return early on a null or empty list, so no database call
 * is made then.
 */
package com.nhn.android.contacts.functionalservice.group;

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

/**
 * Local의 "groups_mapping"테이블에 접근하는 클래스.
 */
public class GroupMappingDAO {

    private static final String TABLE_NAME = "groups_mapping";

    private final SQLiteClient sqliteClient;

    // ========================================
    // public method
    // ========================================

    public GroupMappingDAO() {
        this.sqliteClient = DBManager.getClient();
    }

    public long replace(GroupMapping groupMapping) {
        ContentValues values = GroupMappingCV.createContentValues(groupMapping);
        // A replace writes the whole row from createContentValues, so every column, including
        // dates and flag, takes the object's values.
        return sqliteClient.replace(TABLE_NAME, values);
    }

    public void updateToUnsync(List<Long> localIds) {
        // Returning here means an empty or null list never reaches bulkUpdate.
        if (CollectionUtils.isEmpty(localIds)) {
            return;
        }

        List<BulkUpdateParameter> bulkUpdateParameters = new ArrayList<BulkUpdateParameter>(localIds.size());
        for (Long localId : localIds) {
            ContentValues values = new ContentValues();
            // Only the synced column is set, to 0; server id and the dates of each row are left as
            // they were.
            values.put("synced", 0);

            String whereCondition = "local_id=?";
            String[] whereArgs = new String[] { String.valueOf(localId) };

            // One parameter per id, each with its own where clause on local_id, all sent in a
            // single bulkUpdate call.
            bulkUpdateParameters.add(new BulkUpdateParameter(values, whereCondition, whereArgs));
        }

        sqliteClient.bulkUpdate(TABLE_NAME, bulkUpdateParameters);
    }

    public void updateServerId(long localId, long serverId) {
        // A 0 on either side is treated as "no id" and the call does nothing, so passing 0 cannot
        // clear a server id or touch a row with local id 0.
        if (localId == 0 || serverId == 0) {
            return;
        }

        String whereCondition = "local_id=?";
        String[] whereArgs = new String[] { String.valueOf(localId) };

        ContentValues values = new ContentValues();
        values.put("server_id", serverId);

        sqliteClient.update(TABLE_NAME, values, whereCondition, whereArgs);
    }

    public void bulkReplace(List<GroupMapping> groupMappings) {
        if (CollectionUtils.isEmpty(groupMappings)) {
            return;
        }
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (GroupMapping groupMapping : groupMappings) {
            valuesList.add(GroupMappingCV.createContentValues(groupMapping));
        }
        // All rows go to the client in one bulkReplace call instead of one replace per mapping.
        sqliteClient.bulkReplace(TABLE_NAME, valuesList);
    }

    public long delete(long localId) {
        String whereCondition = "local_id=?";
        String[] whereArgs = new String[] { String.valueOf(localId) };

        // Deletes by local_id only, so every mapping row for that local group is removed.
        return sqliteClient.delete(TABLE_NAME, whereCondition, whereArgs);
    }

    public void bulkDelete(List<Long> localIds) {
        if (CollectionUtils.isEmpty(localIds)) {
            return;
        }

        List<BulkDeleteParameter> bulkDeleteParameters = new ArrayList<BulkDeleteParameter>(localIds.size());
        for (Long localId : localIds) {
            String whereCondition = "local_id=?";
            String[] whereArgs = new String[] { String.valueOf(localId) };

            bulkDeleteParameters.add(new BulkDeleteParameter(whereCondition, whereArgs));
        }

        sqliteClient.bulkDelete(TABLE_NAME, bulkDeleteParameters);
    }

    public long deleteAll() {
        // A null where clause and null arguments match every row, clearing the table.
        return sqliteClient.delete(TABLE_NAME, null, null);
    }

    public List<GroupMapping> selectAll() {
        // The SQL is read from a string resource by id; the empty map means the statement has no
        // placeholders to fill.
        Map<String, String> noSubstitutionArgs = Collections.emptyMap();
        int sqlId = R.string.sql_select_groups_mapping_all;
        return sqliteClient.queryForList(sqlId, noSubstitutionArgs, new GroupMappingCV());
    }

    /** 모든 group ids를 리턴한다 */
    public List<Long> selectGroupIds() {
        Map<String, String> noSubstitutionArgs = Collections.emptyMap();
        int sqlId = R.string.sql_select_group_ids_all;
        // LongRawBuilder turns each result row into a single Long rather than a full GroupMapping.
        return sqliteClient.queryForList(sqlId, noSubstitutionArgs, new LongRawBuilder());
    }

    public List<GroupMapping> selectUnSynced() {
        Map<String, String> noSubstitutionArgs = Collections.emptyMap();
        int sqlId = R.string.sql_select_groups_mapping_unsynced;
        return sqliteClient.queryForList(sqlId, noSubstitutionArgs, new GroupMappingCV());
    }

    /** 동기화되지 않았고 서버 id를 가진 group ids를 리턴한다 */
    public List<Long> selectGroupIdsUnSyncedAndHavingServerId() {
        Map<String, String> noSubstitutionArgs = Collections.emptyMap();
        int sqlId = R.string.sql_select_group_ids_unsynced_and_having_server_id;
        return sqliteClient.queryForList(sqlId, noSubstitutionArgs, new LongRawBuilder());
    }

    public GroupMapping selectBylocalId(long localId) {
        Map<String, String> substitutions = new HashMap<String, String>();
        // The #localId# placeholder in the resource SQL is filled with the id as text, e.g. 42
        // becomes "42".
        substitutions.put("#localId#", String.valueOf(localId));

        int sqlId = R.string.sql_select_groups_mapping_by_local_id;
        // queryForObject yields a single mapping for the local id rather than a list.
        return sqliteClient.queryForObject(sqlId, substitutions, new GroupMappingCV());
    }

    public List<GroupMapping> selectBylocalIds(List<Long> localIds) {
        int sqlId = R.string.sql_select_groups_mapping_by_local_id_list;
        // The id list is bound to the #localIds# placeholder of the resource SQL; the two leading
        // nulls are passed as they stand.
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#localIds#", localIds);
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new GroupMappingCV());
    }

    public List<GroupMapping> selectByServerId(long serverId) {
        Map<String, String> substitutions = new HashMap<String, String>();
        substitutions.put("#serverId#", String.valueOf(serverId));

        int sqlId = R.string.sql_select_groups_mapping_by_server_id;
        // Returns a list, so callers must handle zero or several local mappings for one server id.
        return sqliteClient.queryForList(sqlId, substitutions, new GroupMappingCV());
    }

    public List<GroupMapping> selectByServerIds(List<Long> serverIds) {
        int sqlId = R.string.sql_select_groups_mapping_by_server_id_list;
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#serverIds#", serverIds);
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new GroupMappingCV());
    }

    public List<Long> selectLocalIdsByLocalIds(List<Long> localIds) {
        int sqlId = R.string.sql_select_local_ids_by_local_ids;
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#localIds#", localIds);
        // Each row is read by LongRawBuilder, so the result is a plain list of local ids produced
        // by the resource query for the given ids.
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new LongRawBuilder());
    }

}
