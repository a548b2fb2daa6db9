/*
 * Exposes the four contract tables through Android's ContentProvider interface. A static
 * UriMatcher maps each URI to a SQLite table, and every call fetches the writable database from
 * DBManager. Collection URIs act on the whole table, filtered by the caller's selection, while
 * URIs ending in a numeric id add an id equality condition. Insert, update and delete notify the
 * content resolver unless the calling thread is inside applyBatch, which runs all its operations
 * in one transaction and then notifies each distinct URI once. When the database reports itself
 * closed, each operation logs a warning and returns null or zero instead of throwing.
 */
package com.nhn.android.contacts.provider;

import static com.nhn.android.contacts.provider.NaverContactsContract.AUTHORITY;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.contacts.provider.NaverContactsContract.BlockedQuickCall;
import com.nhn.android.contacts.provider.NaverContactsContract.CachedQuickCall;
import com.nhn.android.contacts.provider.NaverContactsContract.ContactAccountSchema;
import com.nhn.android.contacts.provider.NaverContactsContract.StarredContactOrder;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.log.NLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NaverContactsProvider extends ContentProvider {
	private final static String TAG = "NaverContactsProvider";

	/**
	 * Match codes come in collection/item pairs per table, and each value only needs to be
	 * distinct within this matcher.
	 */
	private static final int CONTACT_ACCOUNTS = 1;
	private static final int CONTACT_ACCOUNT_ID = 2;

	private static final int STARRED_CONTACTS = 10;
	private static final int STARRED_CONTACT_ID = 11;

	private static final int CACHED_QUICK_CALLS = 100;
	private static final int CACHED_QUICK_CALL_ID = 101;

	private static final int BLOCKED_QUICK_CALLS = 200;
	private static final int BLOCKED_QUICK_CALL_ID = 201;

	/**
	 * UriMatcher treats # as a single segment of digits only, so item URIs match only numeric ids,
	 * and only such digits reach the SQL strings built from getLastPathSegment below.
	 */
	private static final String ID_PATH = "/#";
	/**
	 * A per-thread flag that is set only while applyBatch runs, so mutations made by batch
	 * operations on that thread can skip their own change notifications.
	 */
	private final ThreadLocal<Boolean> batchStatus = new ThreadLocal<Boolean>();

	/**
	 * Filled once in the static block below. match() returns NO_MATCH (-1) for unregistered URIs,
	 * and every switch in this class sends that value to its default case, which throws
	 * IllegalArgumentException.
	 */
	private static final UriMatcher uriMathcer = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMathcer.addURI(AUTHORITY, ContactAccountSchema.PATH, CONTACT_ACCOUNTS);
		uriMathcer.addURI(AUTHORITY, ContactAccountSchema.PATH + ID_PATH, CONTACT_ACCOUNT_ID);

		uriMathcer.addURI(AUTHORITY, StarredContactOrder.PATH, STARRED_CONTACTS);
		uriMathcer.addURI(AUTHORITY, StarredContactOrder.PATH + ID_PATH, STARRED_CONTACT_ID);

		uriMathcer.addURI(AUTHORITY, CachedQuickCall.PATH, CACHED_QUICK_CALLS);
		uriMathcer.addURI(AUTHORITY, CachedQuickCall.PATH + ID_PATH, CACHED_QUICK_CALL_ID);

		uriMathcer.addURI(AUTHORITY, BlockedQuickCall.PATH, BLOCKED_QUICK_CALLS);
		uriMathcer.addURI(AUTHORITY, BlockedQuickCall.PATH + ID_PATH, BLOCKED_QUICK_CALL_ID);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		int uriType = uriMathcer.match(uri);
		String contentItemType = null;
		switch (uriType) {
		case CONTACT_ACCOUNTS:
			contentItemType = ContactAccountSchema.CONTENT_ITEM_TYPE;
			break;
		case CONTACT_ACCOUNT_ID:
			contentItemType = ContactAccountSchema.CONTENT_ITEM_TYPE;
			break;
		case STARRED_CONTACTS:
			contentItemType = StarredContactOrder.CONTENT_ITEM_TYPE;
			break;
		case STARRED_CONTACT_ID:
			contentItemType = StarredContactOrder.CONTENT_ITEM_TYPE;
			break;
		case CACHED_QUICK_CALLS:
			contentItemType = CachedQuickCall.CONTENT_ITEM_TYPE;
			break;
		case CACHED_QUICK_CALL_ID:
			contentItemType = CachedQuickCall.CONTENT_ITEM_TYPE;
			break;
		case BLOCKED_QUICK_CALLS:
			contentItemType = BlockedQuickCall.CONTENT_ITEM_TYPE;
			break;
		case BLOCKED_QUICK_CALL_ID:
			contentItemType = BlockedQuickCall.CONTENT_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		return contentItemType;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		NLog.debug(TAG, "Query " + uri.toString());

		Cursor cursor = null;
		// Reads use the writable handle too, exactly as the mutating methods do.
		SQLiteDatabase db = DBManager.getClient().getWritableDatabase();
		if (!db.isOpen()) {
			NLog.warn(TAG, "query fail: db is closed.");
		} else {
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			// 조회를 위한 Where 절 작성합니다.
			int uriType = uriMathcer.match(uri);
			switch (uriType) {
			case CONTACT_ACCOUNTS:
				queryBuilder.setTables(ContactAccountSchema.PATH);
				break;
			case CONTACT_ACCOUNT_ID:
				queryBuilder.setTables(ContactAccountSchema.PATH);
				// SQLiteQueryBuilder ANDs appendWhere text with the caller's selection, so
				// /contact_account/3 with selection "type = ?" filters on both the id and the
				// type.
				queryBuilder.appendWhere(ContactAccountSchema.ID + " = " + uri.getLastPathSegment());
				break;
			case STARRED_CONTACTS:
				queryBuilder.setTables(StarredContactOrder.PATH);
				break;
			case STARRED_CONTACT_ID:
				queryBuilder.setTables(StarredContactOrder.PATH);
				queryBuilder.appendWhere(StarredContactOrder.ID + " = " + uri.getLastPathSegment());
				break;
			case CACHED_QUICK_CALLS:
				queryBuilder.setTables(CachedQuickCall.PATH);
				break;
			case CACHED_QUICK_CALL_ID:
				queryBuilder.setTables(CachedQuickCall.PATH);
				queryBuilder.appendWhere(CachedQuickCall.ID + " = " + uri.getLastPathSegment());
				break;
			case BLOCKED_QUICK_CALLS:
				queryBuilder.setTables(BlockedQuickCall.PATH);
				break;
			case BLOCKED_QUICK_CALL_ID:
				queryBuilder.setTables(BlockedQuickCall.PATH);
				queryBuilder.appendWhere(BlockedQuickCall.ID + " = " + uri.getLastPathSegment());
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
			}

			// groupBy and having are always null here, and the projection, selection and sort
			// order pass through from the caller unchanged.
			cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		}

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		NLog.debug(TAG, "Insert " + uri.toString());
		Uri resultUri = null;

		SQLiteDatabase db = DBManager.getClient().getWritableDatabase();
		if (!db.isOpen()) {
			NLog.warn(TAG, "insert fail: db is closed.");
		} else {
			int uriType = uriMathcer.match(uri);
			long id = -1;
			switch (uriType) {
			case CONTACT_ACCOUNTS:
				// This literal table name is the same string as ContactAccountSchema.PATH.
				id = db.insert("contact_account", null, values);
				resultUri = getUriAndNotify(id, uri);
				break;
			case STARRED_CONTACTS:
				// With CONFLICT_REPLACE, a row that breaks a unique or primary-key constraint
				// replaces the existing row instead of failing, so re-inserting an existing key
				// overwrites that row.
				id = db.insertWithOnConflict(StarredContactOrder.PATH, null, values, SQLiteDatabase.CONFLICT_REPLACE);
				resultUri = getUriAndNotify(id, uri);
				break;
			case CACHED_QUICK_CALLS:
				id = db.insert(CachedQuickCall.PATH, null, values);
				resultUri = getUriAndNotify(id, uri);
				break;
			case BLOCKED_QUICK_CALLS:
				id = db.insert(BlockedQuickCall.PATH, null, values);
				resultUri = getUriAndNotify(id, uri);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
			}
		}
		return resultUri;
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure, so any id not above zero becomes an
	 * SQLException, which also aborts an enclosing batch. On success the id is appended to the
	 * collection URI, so id 7 on .../cached_quick_call gives .../cached_quick_call/7. That item
	 * URI is then notified unless the thread is batching.
	 */
	private Uri getUriAndNotify(long id, Uri uri) {
		if (id > 0) {
			Uri resultUri = ContentUris.withAppendedId(uri, id);
			if (!isInBatchMode()) {
				getContext().getContentResolver().notifyChange(resultUri, null);
			}
			return resultUri;
		} else {
			throw new SQLException("Problem while inserting into uri: " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		NLog.debug(TAG, "Delete " + uri.toString());

		int rowCount = 0;
		SQLiteDatabase db = DBManager.getClient().getWritableDatabase();
		if (!db.isOpen()) {
			NLog.warn(TAG, "delete fail: db is closed.");
		} else {
			int uriType = uriMathcer.match(uri);
			switch (uriType) {
			case CONTACT_ACCOUNTS:
				rowCount = db.delete(ContactAccountSchema.PATH, selection, selectionArgs);
				break;
			case CONTACT_ACCOUNT_ID:
				// The id condition comes first and the caller's selection is appended with AND, so
				// /contact_account/5 with "type = ?" deletes where "id = 5 AND type = ?". Because
				// the id is written in as a literal, selectionArgs bind only the placeholders of
				// the caller's part.
				String id = ContactAccountSchema.ID + " = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(selection)) {
					id += " AND " + selection;
				}
				rowCount = db.delete(ContactAccountSchema.PATH, id, selectionArgs);
				break;
			case STARRED_CONTACTS:
				rowCount = db.delete(StarredContactOrder.PATH, selection, selectionArgs);
				break;
			case STARRED_CONTACT_ID:
				String starredOrderID = StarredContactOrder.ID + " = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(selection)) {
					starredOrderID += " AND " + selection;
				}
				rowCount = db.delete(StarredContactOrder.PATH, starredOrderID, selectionArgs);
				break;
			case CACHED_QUICK_CALLS:
				rowCount = db.delete(CachedQuickCall.PATH, selection, selectionArgs);
				break;
			case CACHED_QUICK_CALL_ID:
				String cachedQuickCallID = CachedQuickCall.ID + " = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(selection)) {
					cachedQuickCallID += " AND " + selection;
				}
				rowCount = db.delete(CachedQuickCall.PATH, cachedQuickCallID, selectionArgs);
				break;
			case BLOCKED_QUICK_CALLS:
				rowCount = db.delete(BlockedQuickCall.PATH, selection, selectionArgs);
				break;
			case BLOCKED_QUICK_CALL_ID:
				String blockedQuickCallID = BlockedQuickCall.ID + " = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(selection)) {
					blockedQuickCallID += " AND " + selection;
				}
				rowCount = db.delete(BlockedQuickCall.PATH, blockedQuickCallID, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
			}

			// Notification uses the request URI rather than per-row URIs, and it is skipped when
			// nothing was deleted or when applyBatch will notify later.
			if (rowCount > 0 && !isInBatchMode()) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
		return rowCount;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		NLog.debug(TAG, "Update " + uri.toString());

		int rowCount = 0;
		SQLiteDatabase db = DBManager.getClient().getWritableDatabase();
		if (!db.isOpen()) {
			NLog.warn(TAG, "update fail: db is closed.");
		} else {
			int uriType = uriMathcer.match(uri);
			switch (uriType) {
			case CONTACT_ACCOUNTS:
				rowCount = db.update(ContactAccountSchema.PATH, values, selection, selectionArgs);
				break;
			case CONTACT_ACCOUNT_ID:
				String id = ContactAccountSchema.ID + " = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(selection)) {
					id += " AND " + selection;
				}
				rowCount = db.update(ContactAccountSchema.PATH, values, id, selectionArgs);
				break;
			case STARRED_CONTACTS:
				rowCount = db.update(StarredContactOrder.PATH, values, selection, selectionArgs);
				break;
			case STARRED_CONTACT_ID:
				String starredOrderID = StarredContactOrder.ID + " = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(selection)) {
					starredOrderID += " AND " + selection;
				}
				rowCount = db.update(StarredContactOrder.PATH, values, starredOrderID, selectionArgs);
				break;
			case CACHED_QUICK_CALLS:
				rowCount = db.update(CachedQuickCall.PATH, values, selection, selectionArgs);
				break;
			case CACHED_QUICK_CALL_ID:
				String cachedQuickCallID = CachedQuickCall.ID + " = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(selection)) {
					cachedQuickCallID += " AND " + selection;
				}
				rowCount = db.update(CachedQuickCall.PATH, values, cachedQuickCallID, selectionArgs);
				break;
			case BLOCKED_QUICK_CALLS:
				rowCount = db.update(BlockedQuickCall.PATH, values, selection, selectionArgs);
				break;
			case BLOCKED_QUICK_CALL_ID:
				// For example, /blocked_quick_call/9 with "blocked_date < ?" updates only where
				// "id = 9 AND blocked_date < ?".
				String blockedQuickCallID = BlockedQuickCall.ID + " = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(selection)) {
					blockedQuickCallID += " AND " + selection;
				}
				rowCount = db.update(BlockedQuickCall.PATH, values, blockedQuickCallID, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
			}
			// As in delete, zero affected rows or an active batch suppresses the notification on
			// the request URI.
			if (rowCount > 0 && !isInBatchMode()) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}

		return rowCount;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		NLog.debug(TAG, "ApplyBatch " + operations.size());

		ContentProviderResult[] results = null;
		SQLiteDatabase db = DBManager.getClient().getWritableDatabase();
		if (!db.isOpen()) {
			NLog.warn(TAG, "applyBatch fail: db is closed.");
		} else {
			// Set before the first operation so that the nested insert, update and delete calls
			// suppress their own notifications.
			batchStatus.set(true);
			db.beginTransaction();
			try {

				final int operationSize = operations.size();
				results = new ContentProviderResult[operationSize];
				for (int i = 0; i < operationSize; i++) {
					// If any operation throws, the loop stops before setTransactionSuccessful, so
					// endTransaction rolls back every earlier operation in the batch and the
					// exception propagates to the caller.
					results[i] = operations.get(i).apply(this, results, i);
				}
				db.setTransactionSuccessful();

				// Runs after success is marked but before endTransaction commits the transaction.
				notifyToApplyedUri(operations);
			} finally {
				// Cleared in finally so that a failed batch does not leave this thread in batch
				// mode and silence its later notifications.
				batchStatus.remove();
				db.endTransaction();
			}
		}
		return results;
	}

	/**
	 * Collects operation URIs into a set, so ten inserts on .../blocked_quick_call trigger one
	 * notification for that URI. An item URI and its collection URI count as separate entries and
	 * are each notified.
	 */
	private void notifyToApplyedUri(ArrayList<ContentProviderOperation> operations) {
		Set<Uri> applyedUris = new HashSet<Uri>();
		for (ContentProviderOperation operation : operations) {
			applyedUris.add(operation.getUri());
		}

		for (Uri applyedUri : applyedUris) {
			getContext().getContentResolver().notifyChange(applyedUri, null);
		}

	}

	/**
	 * get() returns null on any thread where applyBatch never set the flag, and the null check
	 * keeps the next call from unboxing null into a NullPointerException.
	 */
	private boolean isInBatchMode() {
		return batchStatus.get() != null && batchStatus.get();
	}
}
