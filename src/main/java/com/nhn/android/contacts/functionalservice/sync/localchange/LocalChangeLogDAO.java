/*
 * Reads and writes the local_change_log table through the shared SQLiteClient from DBManager.
 * Writes build their column values with LocalChangeLogCV. Reads run SQL stored as string resources
 * and map rows back with LocalChangeLogCV or IntegerRawBuilder. Update and delete each match rows
 * by the id column.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import android.content.ContentValues;

import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.database.IntegerRawBuilder;
import com.nhn.android.contacts.support.database.SQLiteClient;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LocalChangeLogDAO {

    private static final String TABLE_NAME = "local_change_log";
    private final SQLiteClient sqliteClient;

    public LocalChangeLogDAO() {
        this.sqliteClient = DBManager.getClient();
    }

    /**
     * Returns the value from sqliteClient.insert; LocalChangeLogReceiver.sendDirectForReplace
     * hands it back as the new log's id.
     */
    public long insert(LocalChangeLog localChangeLog) {
        ContentValues contentValues = LocalChangeLogCV.createContentValues(localChangeLog, false);
        return sqliteClient.insert(TABLE_NAME, contentValues);
    }
    
    /**
     * Each log is converted without its id, so any ids set on the inputs are not stored.
     */
    public void bulkInsert(List<LocalChangeLog> localChangeLogs) {
        List<ContentValues> cvs = new ArrayList<ContentValues>();
        
        for (LocalChangeLog log: localChangeLogs) {
            cvs.add(LocalChangeLogCV.createContentValues(log, false));
        }
        
        sqliteClient.bulkInsert(TABLE_NAME, cvs);
    }

    /**
     * Writes every column, including the id itself, onto the row whose id equals the log's id.
     * Returns what sqliteClient.update reports.
     */
    public long update(LocalChangeLog localChangeLog) {
        String whereClause = "id=?";
        String[] whereArgs = {String.valueOf(localChangeLog.getId())};
        ContentValues contentValues = LocalChangeLogCV.createContentValues(localChangeLog, true);
        return sqliteClient.update(TABLE_NAME, contentValues, whereClause, whereArgs);
    }

    public long delete(long id) {
        String whereClause = "id=?";
        String[] whereArgs = {String.valueOf(id)};
        return sqliteClient.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * A null where clause and null arguments target every row in the table.
     */
    public long deleteAll() {
        return sqliteClient.delete(TABLE_NAME, null, null);
    }

    /**
     * The query text lives in a string resource, so the order in which LocalChangeLogBO.execute
     * processes logs comes from that SQL.
     */
    public List<LocalChangeLog> selectAll() {
        Map<String, String> args = Collections.emptyMap();
        int sqlId = R.string.sql_select_local_change_log_all;
        return sqliteClient.queryForList(sqlId, args, new LocalChangeLogCV());
    }

    public int selectAllCount() {
        Map<String, String> args = Collections.emptyMap();
        int sqlId = R.string.sql_select_local_change_log_all_count;
        return sqliteClient.queryForObject(sqlId, args, new IntegerRawBuilder());
    }

    /**
     * Runs the top-one query and maps the row with LocalChangeLogCV through queryForObject.
     */
    public LocalChangeLog selectTopItem() {
        Map<String, String> args = Collections.emptyMap();
        int sqlId = R.string.sql_select_local_change_log_top_one;
        return sqliteClient.queryForObject(sqlId, args, new LocalChangeLogCV());
    }
}
