/*
 * closeCusors hands each entry of the list to close; a null list does nothing.
 */
package com.nhn.android.contacts.support.database;

import android.database.Cursor;

import java.util.List;

/**
 * Closes cursors, skipping nulls and cursors already closed.
 */
public class CursorCloser {

	public static void closeCusors(List<Cursor> cursors) {
		if (cursors == null) {
			return;
		}
		for (Cursor each : cursors) {
			close(each);
		}
	}

	public static void close(Cursor cursor) {
		// The isClosed check lets the same cursor be passed more than once without closing it
		// again.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
