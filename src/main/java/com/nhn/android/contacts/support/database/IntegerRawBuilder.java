package com.nhn.android.contacts.support.database;

import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

/**
 * Reads only column 0, so the query must select the integer value first.
 */
public class IntegerRawBuilder implements RawBuilder<Integer> {

	@Override
	public Integer fromDB(Cursor cursor) {
		// Called once per row; any other selected columns are ignored.
		return cursor.getInt(0);
	}
}
