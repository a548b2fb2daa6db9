package com.nhn.android.contacts.support.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a cursor through a CursorCallback and always closes it. A null cursor reads as no rows.
 */
public class CursorTemplate {

	public <T> List<T> findForList(Cursor cursor, CursorCallback<T> callback) {
		List<T> result = new ArrayList<T>();
		if (cursor == null) {
			return result;
		}
		try {
			// The loop reads every row only when the cursor starts before the first row, as a
			// fresh query cursor does.
			while (cursor.moveToNext()) {
				result.add(callback.createObjectFrom(cursor));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * The first row's object, or null when there is no row.
	 */
	public <T> T findForObject(Cursor cursor, CursorCallback<T> callback) {
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read; any further rows are ignored.
			return cursor.moveToFirst() ? callback.createObjectFrom(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public int getCount(Cursor cursor) {
		if (cursor == null) {
			return 0;
		}
		try {
			// The count is taken before finally closes the cursor.
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
