/*
 * Reads and writes the raw_contacts_mapping table, which pairs a local_raw_contact_id with a
 * server_contact_id and a synced flag. Writes build ContentValues through ContactMappingCV or
 * inline and pass them to the shared SQLiteClient from DBManager. The bulk variants turn each id
 * into its own parameter and hand the whole list to the client in one bulkUpdate, bulkReplace or
 * bulkDelete call. Reads load their SQL from string resources by id and turn each row into a
 * ContactMapping, Long or Integer through a row builder. Each public writer that takes a list
 * returns early when that list is empty.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.content.ContentValues;

import com.nhn.android.contacts.support.database.BulkDeleteParameter;
import com.nhn.android.contacts.support.database.BulkUpdateParameter;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.database.IntegerRawBuilder;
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

public class ContactMappingDAO {

    private static final String TABLE_NAME = "raw_contacts_mapping";

    /**
     * Both are 0. initializeServerIdAndSynced writes them together to put a mapping row back into
     * the unsynced state with no server id.
     */
    private static final long UNSYNCED = 0L;
    private static final long DEFAULT_SERVER_ID = 0L;

    /**
     * Taken from DBManager once at construction; every write and every resource query in this
     * class goes through it.
     */
    private final SQLiteClient sqliteClient;

    public ContactMappingDAO() {
        sqliteClient = DBManager.getClient();
    }

    /**
     * The whole row is built from the mapping by ContactMappingCV and passed to the client's
     * replace call, whose result is returned unchanged.
     */
    public long replace(ContactMapping contactMapping) {
        ContentValues contentValues = ContactMappingCV.createContentValues(contactMapping);
        return sqliteClient.replace(TABLE_NAME, contentValues);
    }

    /**
     * Private worker shared by the sync setters. It adds one BulkUpdateParameter per id, each
     * setting synced to the given 0 or 1 where local_raw_contact_id matches, and sends them all in
     * a single bulkUpdate call. It has no empty-list check of its own.
     */
    private boolean updateSynced(List<Long> localRawContactId, int synced) {
        List<BulkUpdateParameter> params = new ArrayList<BulkUpdateParameter>(localRawContactId.size());
        for (Long each : localRawContactId) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("synced", synced);

            String whereClause = "local_raw_contact_id=?";
            // The id is bound as a string argument rather than joined into the clause, so the
            // where text is identical for every id.
            String[] whereArgs = new String[] {String.valueOf(each)};

            params.add(new BulkUpdateParameter(contentValues, whereClause, whereArgs));
        }

        return sqliteClient.bulkUpdate(TABLE_NAME, params);
    }

    /**
     * Collects getId from every row returned by selectAll and marks them all. Because isSynced ? 1
     * : 0 is an int, the call resolves to the private int overload rather than the public boolean
     * one, so no empty-list check runs here.
     */
    public boolean updateAllSynced(boolean isSynced) {
        List<ContactMapping> contactMappings = selectAll();
        List<Long> rawContactIds = new ArrayList<Long>();
        for (ContactMapping each : contactMappings) {
            rawContactIds.add(each.getId());
        }
        return updateSynced(rawContactIds, isSynced ? 1 : 0);
    }

    /**
     * An empty list returns true without a database call; otherwise the boolean becomes 1 or 0 for
     * the private worker.
     */
    public boolean updateSynced(List<Long> localRawContactId, boolean isSynced) {
        if (CollectionUtils.isEmpty(localRawContactId)) {
            return true;
        }
        return updateSynced(localRawContactId, isSynced ? 1 : 0);
    }

    /**
     * Wraps the single id in a list so that it takes the same bulk path as the list overload.
     */
    public boolean updateToUnsync(long localRawContactId) {
        ArrayList<Long> contactIds = new ArrayList<Long>();
        contactIds.add(localRawContactId);
        return updateToUnsync(contactIds);
    }

    /**
     * Equivalent to updateSynced(ids, false): synced is set to 0, and an empty list returns true
     * with nothing written.
     */
    public boolean updateToUnsync(List<Long> localRawContactId) {
        if (CollectionUtils.isEmpty(localRawContactId)) {
            return true;
        }
        return updateSynced(localRawContactId, 0);
    }

    /**
     * Sets server_contact_id 0 and synced 0 on each listed row in one bulkUpdate; ids [7, 9] give
     * two updates keyed on local_raw_contact_id. The client's result is dropped, so callers get no
     * success flag.
     */
    public void initializeServerIdAndSynced(List<Long> rawContactIds) {
        if (CollectionUtils.isEmpty(rawContactIds)) {
            return;
        }

        List<BulkUpdateParameter> params = new ArrayList<BulkUpdateParameter>(rawContactIds.size());

        for (Long rawContactId : rawContactIds) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("server_contact_id", DEFAULT_SERVER_ID);
            contentValues.put("synced", UNSYNCED);

            String whereClause = "local_raw_contact_id=?";
            String[] whereArgs = new String[] {String.valueOf(rawContactId)};

            params.add(new BulkUpdateParameter(contentValues, whereClause, whereArgs));
        }

        sqliteClient.bulkUpdate(TABLE_NAME, params);
    }

    /**
     * Converts every mapping with ContactMappingCV and writes them in one bulkReplace call; empty
     * input returns true without touching the table.
     */
    public boolean bulkReplace(List<ContactMapping> contactMappings) {
        if (CollectionUtils.isEmpty(contactMappings)) {
            return true;
        }
        List<ContentValues> cvs = new ArrayList<ContentValues>();
        for (ContactMapping each : contactMappings) {
            cvs.add(ContactMappingCV.createContentValues(each));
        }
        return sqliteClient.bulkReplace(TABLE_NAME, cvs);
    }

    /**
     * Deletes by local id and returns the client's result as is.
     */
    public long delete(long localRawContactId) {
        String whereClause = "local_raw_contact_id=?";
        String[] whereArgs = new String[] {String.valueOf(localRawContactId)};
        return sqliteClient.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Keyed on server_contact_id, so it can remove several rows; selectByServerId returns a list
     * because one server id can appear on more than one row.
     */
    public long deleteByServerId(long serverId) {
        String whereClause = "server_contact_id=?";
        String[] whereArgs = new String[] {String.valueOf(serverId)};
        return sqliteClient.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * One BulkDeleteParameter per id, all sent in a single bulkDelete call; the client's result is
     * discarded.
     */
    public void bulkDelete(List<Long> localRawContactIds) {
        if (CollectionUtils.isEmpty(localRawContactIds)) {
            return;
        }

        List<BulkDeleteParameter> params = new ArrayList<BulkDeleteParameter>(localRawContactIds.size());

        for (Long each : localRawContactIds) {
            String whereClause = "local_raw_contact_id=?";
            String[] whereArgs = new String[] {String.valueOf(each)};
            params.add(new BulkDeleteParameter(whereClause, whereArgs));
        }
        sqliteClient.bulkDelete(TABLE_NAME, params);
    }

    /**
     * Same shape as bulkDelete, but each server id matches on server_contact_id and can remove
     * every local row that carries it.
     */
    public void bulkDeleteByServerIds(List<Long> serverIds) {
        if (CollectionUtils.isEmpty(serverIds)) {
            return;
        }

        List<BulkDeleteParameter> params = new ArrayList<BulkDeleteParameter>(serverIds.size());

        for (Long each : serverIds) {
            String whereClause = "server_contact_id=?";
            String[] whereArgs = new String[] {String.valueOf(each)};
            params.add(new BulkDeleteParameter(whereClause, whereArgs));
        }
        sqliteClient.bulkDelete(TABLE_NAME, params);
    }

    /**
     * A null clause and null arguments match every row, so this empties the table.
     */
    public long deleteAll() {
        return sqliteClient.delete(TABLE_NAME, null, null);
    }

    /**
     * Queries take their SQL from string resources by id. An empty args map passes no token
     * values, and ContactMappingCV builds a ContactMapping from each row.
     */
    public List<ContactMapping> selectAll() {
        Map<String, String> args = Collections.emptyMap();
        int sqlId = R.string.sql_select_raw_contacts_mapping_all;
        return sqliteClient.queryForList(sqlId, args, new ContactMappingCV());
    }

    public List<ContactMapping> selectHavingServerId() {
        Map<String, String> args = Collections.emptyMap();
        int sqlId = R.string.sql_select_raw_contacts_mapping_having_server_id;
        return sqliteClient.queryForList(sqlId, args, new ContactMappingCV());
    }

    public List<ContactMapping> selectUnSynced() {
        Map<String, String> args = Collections.emptyMap();
        int sqlId = R.string.sql_select_raw_contacts_mapping_unsynced;
        return sqliteClient.queryForList(sqlId, args, new ContactMappingCV());
    }

    /**
     * Passes the whole id list in a SqliteInQueryItem under the #localRawContactIds# token instead
     * of in a string map.
     */
    public List<ContactMapping> selectBylocalIds(List<Long> localRawContactIds) {
        int sqlId = R.string.sql_select_raw_contacts_mapping_by_local_id_list;
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#localRawContactIds#",
                localRawContactIds);
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new ContactMappingCV());
    }

    /**
     * Single-row lookup. The id goes into the map as a string under #localRawContactId#, and
     * queryForObject returns one ContactMapping.
     */
    public ContactMapping selectBylocalId(long localRawContactId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("#localRawContactId#", String.valueOf(localRawContactId));
        int sqlId = R.string.sql_select_raw_contacts_mapping_by_local_id;
        return sqliteClient.queryForObject(sqlId, args, new ContactMappingCV());
    }

    /**
     * Returns a list because more than one local row can carry the same server id.
     */
    public List<ContactMapping> selectByServerId(long serverContactId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("#serverContactId#", String.valueOf(serverContactId));
        int sqlId = R.string.sql_select_raw_contacts_mapping_by_server_id;
        return sqliteClient.queryForList(sqlId, args, new ContactMappingCV());
    }

    public List<ContactMapping> selectByServerIds(List<Long> serverContactIds) {
        int sqlId = R.string.sql_select_raw_contacts_mapping_by_server_id_list;
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#serverContactIds#",
                serverContactIds);
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new ContactMappingCV());
    }

    /**
     * Counts the rows of the table through IntegerRawBuilder; the Integer is returned exactly as
     * the client gives it.
     */
    public Integer selectAllContactMappingsCount() {
        Map<String, String> args = Collections.emptyMap();
        int sqlId = R.string.sql_count_all_raw_contacts_mapping;
        return sqliteClient.queryForObject(sqlId, args, new IntegerRawBuilder());
    }

    /**
     * Passes null args and checks only whether an Integer came back, so any non-null value, 0
     * included, gives true.
     */
    public boolean isExistHavingServerId() {
        int sqlId = R.string.sql_is_exist_contact_mapping_having_server_id;
        Integer queryResult = sqliteClient.queryForObject(sqlId, null, new IntegerRawBuilder());
        if (queryResult != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like the other Long-returning queries below, this reads one Long per row through
     * LongRawBuilder.
     */
    public List<Long> selectUnsyncedRawContactIds() {
        int sqlId = R.string.sql_select_server_contacts_id_unsynced;
        Map<String, String> args = Collections.emptyMap();
        return sqliteClient.queryForList(sqlId, args, new LongRawBuilder());
    }

    /**
     * Built from selectByServerId by taking getId of each mapping; two mappings with ids 4 and 8
     * give [4, 8]. When there are no rows the result is the immutable Collections.emptyList(), so
     * callers must copy it before adding.
     */
    public List<Long> selectRawContactIdsByServerId(long serverId) {
        List<ContactMapping> mappings = selectByServerId(serverId);
        List<Long> rawContactIds;
        if (CollectionUtils.isEmpty(mappings)) {
            rawContactIds = Collections.emptyList();
        } else {
            rawContactIds = new ArrayList<Long>();
            for (ContactMapping each : mappings) {
                rawContactIds.add(each.getId());
            }
        }
        return rawContactIds;
    }

    public List<Long> selectAllRawContactIdsMapping() {
        int sqlId = R.string.sql_select_all_raw_contact_id;
        Map<String, String> args = Collections.emptyMap();
        return sqliteClient.queryForList(sqlId, args, new LongRawBuilder());
    }

    public List<Long> selectDangledMappingRawContactIds() {
        int sqlId = R.string.sql_select_unmapped_raw_contact_id;
        Map<String, String> args = Collections.emptyMap();
        return sqliteClient.queryForList(sqlId, args, new LongRawBuilder());
    }

    /**
     * Returns one Long per row the server-id query yields; the result does not record which input
     * id each value came from.
     */
    public List<Long> selectServerIdsByRawContactIds(List<Long> rawContactIds) {
        int sqlId = R.string.sql_select_server_id_by_raw_contact_id_list;
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#rawContactIds#",
                rawContactIds);
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new LongRawBuilder());
    }

    public List<Long> selectRawContactIdsSyncedAndEmptyServerId() {
        int sqlId = R.string.sql_select_raw_contact_ids_synced_and_empty_server_id;
        Map<String, String> args = Collections.emptyMap();
        return sqliteClient.queryForList(sqlId, args, new LongRawBuilder());
    }

    /**
     * True as soon as the query returns at least one row, whatever that row's value; an empty
     * result gives false.
     */
    public boolean isExistByRawContactIds(List<Long> rawContactIds) {
        int sqlId = R.string.sql_is_exist_contact_mapping_by_raw_contact_ids;
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#localRawContactIds#",
                rawContactIds);
        List<Integer> queryResult = sqliteClient.queryForList(sqlId, sqliteInQueryItem, new IntegerRawBuilder());
        if (CollectionUtils.isEmpty(queryResult)) {
            return false;
        } else {
            return true;
        }
    }

    public List<Long> selectRawContactIdsByRawContactIds(List<Long> rawContactIds) {
        int sqlId = R.string.sql_select_raw_contact_ids_by_raw_contact_ids;
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#rawContactIds#",
                rawContactIds);
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new LongRawBuilder());
    }

    public List<Long> selectRawContactIdsByServerContactIds(List<Long> serverContactIds) {
        int sqlId = R.string.sql_select_raw_contact_ids_by_server_contact_ids;
        SqliteInQueryItem sqliteInQueryItem = new SqliteInQueryItem(null, null, "#serverContactIds#",
                serverContactIds);
        return sqliteClient.queryForList(sqlId, sqliteInQueryItem, new LongRawBuilder());
    }
}
