package com.nhn.android.contacts.support.database;

import android.database.Cursor;

/**
 * Makes one object from the cursor's current row.
 */
public interface CursorCallback<T> {

	/**
	 * The cursor is already on the row. Moving or closing it would upset the caller's loop.
	 */
	T createObjectFrom(Cursor cursor);
}
