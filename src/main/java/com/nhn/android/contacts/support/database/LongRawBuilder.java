/*
 * Reads each cursor row as the long in its first column, for single-column queries.
 */
package com.nhn.android.contacts.support.database;

import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class LongRawBuilder implements RawBuilder<Long> {

	@Override
	public Long fromDB(Cursor cursor) {
		return cursor.getLong(0);
	}
}
