/*
 * Reads and writes the groups_more_info table through the shared SQLiteClient from DBManager.
 * Writes turn GroupMoreInfo objects into ContentValues with GroupMoreInfoCV, and deletes build an
 * id=? clause per row. Reads run SQL kept as string resources with placeholders for id or account,
 * and map rows with GroupMoreInfoCV, or with IntegerRawBuilder for the maximum order. Bulk methods
 * return early on a null or empty list.
 */
package com.nhn.android.contacts.functionalservice.group;

import android.accounts.Account;
import android.content.ContentValues;

import com.nhn.android.contacts.support.database.BulkDeleteParameter;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.database.IntegerRawBuilder;
import com.nhn.android.contacts.support.database.SQLiteClient;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local의 "groups_more_info"테이블에 접근하는 클래스.
 */
public class GroupMoreInfoDAO {

    private static final String TABLE_NAME = "groups_more_info";

    private final SQLiteClient sqliteClient;

    // ========================================
    // public method
    // ========================================

    public GroupMoreInfoDAO() {
        this.sqliteClient = DBManager.getClient();
    }

    public long replace(GroupMoreInfo groupMapping) {
        ContentValues values = GroupMoreInfoCV.createContentValues(groupMapping);
        // A replace writes the whole row, so group order and account fields all take the object's
        // values.
        return sqliteClient.replace(TABLE_NAME, values);
    }

    public void bulkReplace(List<GroupMoreInfo> groupMappings) {
        if (CollectionUtils.isEmpty(groupMappings)) {
            return;
        }
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (GroupMoreInfo groupMapping : groupMappings) {
            valuesList.add(GroupMoreInfoCV.createContentValues(groupMapping));
        }
        // All rows go to the client in one bulkReplace call rather than one replace each.
        sqliteClient.bulkReplace(TABLE_NAME, valuesList);
    }

    public long delete(long id) {
        String whereCondition = "id=?";
        String[] whereArgs = new String[] { String.valueOf(id) };

        // Unlike groups_mapping, which is keyed by local_id, this table is matched on its id
        // column.
        return sqliteClient.delete(TABLE_NAME, whereCondition, whereArgs);
    }

    public void bulkDelete(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        // One delete parameter per id, all sent in a single bulkDelete call.
        List<BulkDeleteParameter> bulkDeleteParameters = new ArrayList<BulkDeleteParameter>(ids.size());
        for (Long id : ids) {
            String whereCondition = "id=?";
            String[] whereArgs = new String[] { String.valueOf(id) };

            bulkDeleteParameters.add(new BulkDeleteParameter(whereCondition, whereArgs));
        }

        sqliteClient.bulkDelete(TABLE_NAME, bulkDeleteParameters);
    }

    public long deleteAll() {
        // A null where clause and null arguments match every row, clearing the table.
        return sqliteClient.delete(TABLE_NAME, null, null);
    }

    public List<GroupMoreInfo> selectAll() {
        Map<String, String> noSubstitutionArgs = Collections.emptyMap();
        int sqlId = R.string.sql_select_groups_more_info;
        return sqliteClient.queryForList(sqlId, noSubstitutionArgs, new GroupMoreInfoCV());
    }

    public GroupMoreInfo select(long id) {
        Map<String, String> substitutions = new HashMap<String, String>();
        // The #id# placeholder in the resource SQL is filled with the id as text.
        substitutions.put("#id#", String.valueOf(id));

        int sqlId = R.string.sql_select_groups_more_info_by_id;
        return sqliteClient.queryForObject(sqlId, substitutions, new GroupMoreInfoCV());
    }

    public List<GroupMoreInfo> selectByAccount(Account account) {
        Map<String, String> substitutions = new HashMap<String, String>();
        substitutions.put("#accountType#", account.type);
        // Both account type and name are substituted, so the selection is per account: the same
        // account name with a different type gives a different set of rows.
        substitutions.put("#accountName#", account.name);

        int sqlId = R.string.sql_select_groups_more_infos_by_account;
        return sqliteClient.queryForList(sqlId, substitutions, new GroupMoreInfoCV());
    }

    public int selectMaxGroupOrder(Account account) {
        Map<String, String> substitutions = new HashMap<String, String>();
        substitutions.put("#accountType#", account.type);
        substitutions.put("#accountName#", account.name);

        int sqlId = R.string.sql_select_max_group_order_by_account;
        Integer maxOrder = sqliteClient.queryForObject(sqlId, substitutions, new IntegerRawBuilder());
        // The query result is unboxed into an int before it is returned.
        return maxOrder.intValue();
    }

}
