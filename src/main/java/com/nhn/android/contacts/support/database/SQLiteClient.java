/*
 * Runs the app's SQL against the single writable database opened through LocalDatabaseFactory. It
 * offers single-row writes, transactional bulk writes, and read queries whose text comes from
 * string resources. openDatabase must run before any other call, since every operation uses the
 * writableDatabase field it sets. closeDatabase releases the database and drops the helper, so the
 * next open builds a fresh one. Read queries name their parameters as tokens in the SQL text, and
 * buildQuery turns each token into "?" with values lined up in token order. The caller's
 * RawBuilder turns each result row into an object.
 */
package com.nhn.android.contacts.support.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nhn.android.contacts.support.RawBuilder;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.MapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SQLiteClient implements DBOperation {

    /**
     * The most placeholders one IN query page may carry. With the optional mandatory argument a
     * page binds at most 501 values, which is below SQLite's long-standing default limit of 999
     * host parameters.
     */
    private static final int MAX_SIZE_OF_SQL_VARIABLE = 500;
    private Context context;
    private LocalDatabaseFactory localDatabaseFactory;
    private SQLiteDatabase writableDatabase;

	SQLiteClient(Context context) {
		this.context = context;
	}

    SQLiteClient() {}

    public void setContext(Context context) {
        this.context = context;
    }

    public SQLiteDatabase getWritableDatabase() {
        return writableDatabase;
    }


    @Override
	public void openDatabase() {
		if (localDatabaseFactory == null) {
			localDatabaseFactory = new LocalDatabaseFactory(context);
		}
		writableDatabase = localDatabaseFactory.getWritableDatabase();
		writableDatabase.enableWriteAheadLogging();
	}

	@Override
	public void closeDatabase(){
        // After this, writableDatabase still refers to the closed handle, so openDatabase must run
        // again before any other call.
        writableDatabase.close();
        localDatabaseFactory.close();
        localDatabaseFactory = null;
	}

	/**
	 * Drops and recreates every table in place, leaving an empty schema. It needs an open
	 * database.
	 */
	public void resetDatabase() {
		localDatabaseFactory.deleteTables(writableDatabase);
		localDatabaseFactory.createTables(writableDatabase);
	}

    @Override
    public long insert(String tableName, ContentValues cv) {
        // Returns the new row id. SQLiteDatabase.insert reports a failed row by returning -1
        // rather than throwing.
        return writableDatabase.insert(tableName, null, cv);
    }

    @Override
    public boolean bulkInsert(String tableName, List<ContentValues> cvs) {
        // All rows go in one transaction. If an exception escapes, the transaction ends without
        // being marked successful, so every row is rolled back and false is returned. Rows that
        // insert rejects with -1 do not throw, so they do not cancel the batch.
        try {
            writableDatabase.beginTransaction();
            for(ContentValues each : cvs){
                insert(tableName, each);
            }
            writableDatabase.setTransactionSuccessful();
        } catch(Exception e){
            NLog.errorWithNelo(SQLiteClient.class,"bulk insert fail", e);
            return false;
        } finally {
            writableDatabase.endTransaction();
        }

        return true;
    }

    @Override
    public int update(String tableName, ContentValues cv, String whereClause, String[] whereArgs) {
        return writableDatabase.update(tableName, cv, whereClause, whereArgs);
    }

    @Override
    public boolean bulkUpdate(String tableName, List<BulkUpdateParameter> params) {
        // Uses the same all-or-nothing transaction as bulkInsert. Each parameter supplies its own
        // values, where clause and arguments, and an exception rolls back every update.
        try {
            writableDatabase.beginTransaction();
            for(BulkUpdateParameter each : params){
                update(tableName, each.getContentValues(), each.getWhereClause(), each.getWhereArgs());
            }
            writableDatabase.setTransactionSuccessful();
        } catch(Exception e){
            NLog.errorWithNelo(SQLiteClient.class,"bulk update fail", e);
            return false;
        } finally {
            writableDatabase.endTransaction();
        }

        return true;
    }

    @Override
    public long replace(String tableName, ContentValues cv) {
        // Replace deletes any row that conflicts on a unique key and then inserts the new one.
        return writableDatabase.replace(tableName, null, cv);
    }

    @Override
    public boolean bulkReplace(String tableName, List<ContentValues> cvs) {
        try {
            // Runs the whole batch as one transaction, as bulkInsert does. An exception rolls back
            // every replace and returns false.
            writableDatabase.beginTransaction();
            for(ContentValues each : cvs){
                replace(tableName, each);
            }
            writableDatabase.setTransactionSuccessful();
        } catch(Exception e){
            NLog.errorWithNelo(SQLiteClient.class,"bulk replace fail", e);
            return false;
        } finally {
            writableDatabase.endTransaction();
        }

        return true;
    }

    @Override
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return writableDatabase.delete(tableName, whereClause, whereArgs);
    }

    @Override
    public boolean bulkDelete(String tableName, List<BulkDeleteParameter> params) {
        // Each parameter deletes by its own where clause inside one transaction. An exception
        // rolls all of them back and returns false.
        try {
            writableDatabase.beginTransaction();
            for (BulkDeleteParameter each : params) {
                delete(tableName, each.getWhereClause(), each.getWhereArgs());
            }
            writableDatabase.setTransactionSuccessful();
        } catch(Exception e){
            NLog.errorWithNelo(SQLiteClient.class,"bulk delete fail", e);
            return false;
        } finally {
            writableDatabase.endTransaction();
        }

        return true;
    }

    @Override
    public <T> T queryForObject(int queryId, Map<String, String> params, RawBuilder<T> builder) throws RuntimeException {
        // queryId is a string resource holding the SQL text with its named tokens.
        return queryForObject(context.getString(queryId), params, builder);
    }

    @Override
    public <T> ArrayList<T> queryForList(int queryId, Map<String, String> params, RawBuilder<T> builder) {
        return queryForList(context.getString(queryId), params, builder);
    }


    /**
     * IN 쿼리 항목을 500개 단위로 나누어 조회한다.
     */
    @Override
    public <T> ArrayList<T> queryForList(int queryId, SqliteInQueryItem sqliteInQueryItem, RawBuilder<T> builder) {
        String mandatorySelection = sqliteInQueryItem.getMandatorySelection();
        String mandatorySelectionArg = sqliteInQueryItem.getMandatorySelectionArg();
        String inQueryColumnName = sqliteInQueryItem.getInQueryColumnName();
        List<Long> inQueryItems = sqliteInQueryItem.getInQueryItems();
        // Integer division rounds toward zero, so an empty list still gives one page. That page's
        // sublist is empty, the loop breaks, and an empty list is returned. For 1,200 ids the
        // pages hold 500, 500 and 200, and rows from all pages are appended in page order.
        int pagingCount = calcuratePagingCount(inQueryItems.size());
        ArrayList<T> result = new ArrayList<T>();
        for(int currentPage=0; currentPage < pagingCount; currentPage++) {
            // The query text is read again on each page because the replacements below rewrite the
            // string.
            String query = context.getString(queryId);

            List<Long> subList = createSubList(inQueryItems, currentPage);
            if (CollectionUtils.isEmpty(subList)) {
                break;
            }

            List<String> selectionArgList = new ArrayList<String>();
            if (StringUtils.isNotEmpty(mandatorySelection) && StringUtils.isNotEmpty(mandatorySelection)) {
                // The mandatory token becomes one placeholder whose argument is bound before the
                // IN values. This token must therefore appear before the IN token in the query
                // text.
                query = query.replace(mandatorySelection, "?");
                selectionArgList.add(mandatorySelectionArg);
            }
            StringBuilder inquerySelection = new StringBuilder();
            for(Long each : subList) {
                inquerySelection.append(",");
                inquerySelection.append("?");
                selectionArgList.add(each.toString());
            }
            // Drops the leading comma, so three ids give "?,?,?". This string is never empty here,
            // because an empty sublist breaks out of the loop first.
            String inQueryPlaceholders = inquerySelection.substring(1);
            query = query.replace(inQueryColumnName, inQueryPlaceholders);
            String selectionArgs[] = selectionArgList.toArray(new String[selectionArgList.size()]);

            Cursor cursor = writableDatabase.rawQuery(query, selectionArgs);

            try {
                if ( cursor.moveToFirst() ) {
                    do {
                        result.add(builder.fromDB(cursor));
                    }while( cursor.moveToNext() );
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Gives the ceiling of total / 500 for any total of at least 1. For example, 500 gives 1 and
     * 501 gives 2.
     */
    private int calcuratePagingCount(int total) {
        return ( (total - 1) / MAX_SIZE_OF_SQL_VARIABLE ) + 1;
    }

    /**
     * Returns a view of page currentPage, from index currentPage*500 up to the end of the list at
     * most. Page 2 of a 1,200-item list covers indexes 1000 to 1199.
     */
    private <T> List<T> createSubList(List<T> list, int currentPage) {
        int total = list.size();
        int start = currentPage * MAX_SIZE_OF_SQL_VARIABLE;
        int end = Math.min(start + MAX_SIZE_OF_SQL_VARIABLE, total);
        return list.subList(start, end);
    }

    /**
     * Returns null for no rows and throws for more than one. With exactly one row the loop runs
     * once.
     */
    private <T> T queryForObject(String query, Map<String, String> params, RawBuilder<T> builder) throws RuntimeException {

        QueryParameter queryParameter = buildQuery(query, params);

        Cursor cursor = writableDatabase.rawQuery(queryParameter.getSql(), queryParameter.getSelectionArgsToArray());
        T object = null;
        try {
            if (cursor.getCount() > 1) {
                throw new RuntimeException("Multiple record!");
            }
            if (cursor.moveToFirst()) {
                do {
                    object = builder.fromDB(cursor);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return object;
    }

    private <T> ArrayList<T> queryForList(String query, Map<String, String> params, RawBuilder<T> builder) {
        QueryParameter queryParameter = buildQuery(query, params);

        Cursor cursor = writableDatabase.rawQuery(queryParameter.getSql(), queryParameter.getSelectionArgsToArray());
        ArrayList<T> resultList = new ArrayList<T>();
        try {
            if ( cursor.moveToFirst() ) {
                do {
                    resultList.add(builder.fromDB(cursor));
                }while( cursor.moveToNext() );
            }
        } finally {
            cursor.close();
        }

        return resultList;
    }

    /**
     * Replaces each named token found in the query with "?" and adds its value, in the order the
     * tokens first appear. For "WHERE a = :x AND b = :y" with the map {:y=2, :x=1}, the result is
     * "WHERE a = ? AND b = ?" with arguments [1, 2], whatever order the map iterates in. A null or
     * empty map leaves the query unchanged with no arguments.
     */
    protected QueryParameter buildQuery(String prepareQuery, Map<String, String> args) {
        QueryParameter result = new QueryParameter();

        String query = prepareQuery;

        // rebuild query
        if ( MapUtils.isNotEmpty(args) ) {
            Map<String, String> orderedArgs = createOrderedArgs(query, args);
            for (Entry<String, String> entry : orderedArgs.entrySet()) {
                String value = entry.getValue();
                query = query.replace(entry.getKey(), "?");
                result.addSelectionArgs(value);
            }
        }

        // set sql
        result.setSql(query);
        return result;
    }

    /**
     * Orders the map's keys by where each first occurs in the query. Keys absent from the query
     * and keys whose value is null are dropped.
     */
    private Map<String, String> createOrderedArgs(String query, Map<String, String> args) {
        Map<String,Integer> keyIndex = new HashMap<String, Integer>();
        Iterator iterator;
        Set<Entry<String, String>> entrySet = args.entrySet();
        iterator = entrySet.iterator();
        while(iterator.hasNext()) {
            Entry<String, String> each = (Entry) iterator.next();
            String key = each.getKey();
            int index = query.indexOf(key);

            if ( index != -1 ) {
                keyIndex.put(key, index);
            }
        }

        // 인덱스 순으로 정렬
        List<Entry<String, Integer>> list = new ArrayList(keyIndex.entrySet());
        Collections.sort(list, new Comparator<Entry<String,Integer>>() {
            @Override
            public int compare(Entry<String,Integer> lhs, Entry<String,Integer> rhs) {
                Integer lhsValue = lhs.getValue();
                Integer rhsValue = rhs.getValue();

                return lhsValue == rhsValue ? lhs.getKey().compareTo(rhs.getKey()) : lhsValue.compareTo(rhsValue);
            }
        });

        // 정렬된 순서대로 재조립
        Map<String, String> result = new LinkedHashMap<String, String>();
        iterator = list.iterator();
        while(iterator.hasNext()) {
            Entry<String, Integer> each = (Entry) iterator.next();
            String key = each.getKey();
            String value = args.get(key);

            if(value != null) {
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * Pairs the rewritten SQL with its positional arguments in binding order.
     */
    private class QueryParameter {
        private String sql;
        private List<String> selectionArgs;

        QueryParameter() {
            this.selectionArgs = new ArrayList<String>();
        }

        public String getSql() {
            return sql;
        }

        public void setSql(String sql) {
            this.sql = sql;
        }

        public void addSelectionArgs(String selectionArg) {
            this.selectionArgs.add(selectionArg);
        }

        public String[] getSelectionArgsToArray() {
            String[] result = new String[selectionArgs.size()];
            selectionArgs.toArray(result);
            return result;
        }
    }

}
