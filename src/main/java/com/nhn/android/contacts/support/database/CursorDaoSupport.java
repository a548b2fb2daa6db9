package com.nhn.android.contacts.support.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.nhn.android.contacts.NaverContactsApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Base of the DAOs that read and write through the application's ContentResolver.
 */
public abstract class CursorDaoSupport {

	/**
	 * Caps the IN-list placeholders per query, as SQLiteClient does, to stay within SQLite's
	 * bound-variable limit.
	 */
	private static final int MAX_SIZE_OF_IN_QUERY = 500;
	/**
	 * A batch is applied once it holds this many operations or this many bytes of data, which keeps
	 * one applyBatch call well inside the provider's and the binder's limits (about 1 MB).
	 */
	private static final int MAX_OPERATIONS_PER_BATCH = 100;
	private static final int MAX_BYTES_PER_BATCH = 512 * 1024;

	protected final ContentResolver contentResolver;
	private final CursorTemplate cursorTemplate = new CursorTemplate();

	protected CursorDaoSupport() {
		// The resolver is taken once, at construction, so the application context must already
		// exist.
		contentResolver = NaverContactsApplication.getContext().getContentResolver();
	}

	/**
	 * True once the list reaches 100 operations: the caller should apply the batch and start a new
	 * one.
	 */
	protected boolean needTransaction(List<ContentProviderOperation> operations) {
		return operations.size() >= MAX_OPERATIONS_PER_BATCH;
	}

	/**
	 * True once the data reaches 512 KB (524,288 bytes), the byte-size limit on one batch.
	 */
	protected boolean needTransaction(int totalBytesLength) {
		return totalBytesLength >= MAX_BYTES_PER_BATCH;
	}

	protected CursorTemplate getCursorTemplate() {
		return cursorTemplate;
	}

	/**
	 * Queries the item's uri once per 500 IN-list values: the selection is the mandatory selection
	 * (when given) AND column IN (?,...), its mandatory args bound first. The caller closes the cursors.
	 */
	protected <T> List<Cursor> queryForInClause(QueryItem<T> queryItem) {
		List<Cursor> cursors = new ArrayList<Cursor>();
		List<T> items = queryItem.getInQueryItem();
		// A null list gives no cursors. An empty list gives none too, since the loop never runs.
		if (items == null) {
			return cursors;
		}
		// E.g. 1,200 items give three queries of 500, 500 and 200 values.
		for (int start = 0; start < items.size(); start += MAX_SIZE_OF_IN_QUERY) {
			List<T> page = items.subList(start, Math.min(start + MAX_SIZE_OF_IN_QUERY, items.size()));
			List<String> args = new ArrayList<String>();
			// Mandatory args go first because the mandatory selection comes before the IN list in
			// the selection text.
			if (queryItem.getMandatorySelectionArgs() != null) {
				for (String each : queryItem.getMandatorySelectionArgs()) {
					args.add(each);
				}
			}
			String[] placeholders = new String[page.size()];
			for (int i = 0; i < page.size(); i++) {
				placeholders[i] = "?";
				args.add(String.valueOf(page.get(i)));
			}
			String inSelection = queryItem.getInQueryColumnName() + " IN (" + StringUtils.join(placeholders, ",") + ")";
			// The mandatory selection is wrapped in parentheses so an OR inside it cannot absorb
			// the IN condition.
			String selection = StringUtils.isEmpty(queryItem.getMandatorySelection()) ? inSelection
					: "(" + queryItem.getMandatorySelection() + ") AND " + inSelection;
			cursors.add(contentResolver.query(queryItem.getUri(), queryItem.getProjection(), selection,
					args.toArray(ArrayUtils.EMPTY_STRING_ARRAY), queryItem.getSortOrder()));
		}
		return cursors;
	}
}
