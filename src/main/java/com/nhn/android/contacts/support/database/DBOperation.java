/*
 * Lists the writes and reads on the app database: insert, update, replace and delete by table
 * name, each in a single and a bulk form, and reads picked by a numeric query id whose rows a
 * RawBuilder turns into objects.
 */
package com.nhn.android.contacts.support.database;

import android.content.ContentValues;

import com.nhn.android.contacts.support.RawBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Operations on the app's own database.
 */
public interface DBOperation {

	void openDatabase();

	void closeDatabase();

	long insert(String tableName, ContentValues cv);

	/**
	 * The bulk forms report success as a boolean, not as a row count.
	 */
	boolean bulkInsert(String tableName, List<ContentValues> cvs);

	int update(String tableName, ContentValues cv, String whereClause, String[] whereArgs);

	boolean bulkUpdate(String tableName, List<BulkUpdateParameter> params);

	long replace(String tableName, ContentValues cv);

	boolean bulkReplace(String tableName, List<ContentValues> cvs);

	int delete(String tableName, String whereClause, String[] whereArgs);

	boolean bulkDelete(String tableName, List<BulkDeleteParameter> params);

	<T> T queryForObject(int queryId, Map<String, String> params, RawBuilder<T> builder);

	<T> ArrayList<T> queryForList(int queryId, Map<String, String> params, RawBuilder<T> builder);

	<T> ArrayList<T> queryForList(int queryId, SqliteInQueryItem sqliteInQueryItem, RawBuilder<T> builder);
}
