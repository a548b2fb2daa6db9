/*
 * Converts widget settings between ContactsWidgetInfo and SQLite rows. createContentValues serves
 * insert and update, and fromDB reads one cursor row back into an object.
 */
package com.nhn.android.contacts.funtionalservice.widget;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class ContactsWidgetCV implements RawBuilder<ContactsWidgetInfo> {

	public static ContentValues createContentValues(
			ContactsWidgetInfo contactsWidgetInfo) {
		ContentValues result = new ContentValues();
		// The row id is not put, so the database assigns it on insert and an update leaves it
		// unchanged.
		result.put("appWidgetId", contactsWidgetInfo.getAppWidgetId());
		result.put("rawContactId", contactsWidgetInfo.getRawContactId());
		result.put("alpha", contactsWidgetInfo.getAlpha());
		result.put("background", contactsWidgetInfo.getBackground());
		result.put("action", contactsWidgetInfo.getAction());
		return result;
	}

	@Override
	public ContactsWidgetInfo fromDB(Cursor cursor) {
		// Reads by column position, so the query must select id, appWidgetId, rawContactId, alpha,
		// background and action in exactly this order.
		int id = cursor.getInt(0);
		int appWidgetId = cursor.getInt(1);
		long rawContactId = cursor.getLong(2);
		int alpha = cursor.getInt(3);
		int background = cursor.getInt(4);
		int action = cursor.getInt(5);
		ContactsWidgetInfo contactsWidgetInfo = new ContactsWidgetInfo(id,
				appWidgetId, rawContactId, alpha, background, action);
		return contactsWidgetInfo;
	}

}
