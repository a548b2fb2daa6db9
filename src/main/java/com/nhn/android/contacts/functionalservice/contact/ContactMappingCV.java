/*
 * Converts ContactMapping to and from rows of the mapping table: fromDB reads columns by position,
 * and createContentValues writes them by column name.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

import org.apache.commons.lang3.BooleanUtils;

public class ContactMappingCV implements RawBuilder<ContactMapping> {

	@Override
	public ContactMapping fromDB(Cursor cursor) {
		// Depends on the query's column order: local raw contact id, server id, an unread column,
		// then the three dates and the synced flag.
		int index = 0;
		long localRawContactId = cursor.getLong(index++);
		long serverContactId = cursor.getLong(index++);
		// the third column is not mapped
		index++;
		String registerDate = cursor.getString(index++);
		String modifyDate = cursor.getString(index++);
		String lastSyncDate = cursor.getString(index++);
		// Stored as an integer; BooleanUtils.toBoolean treats any non-zero value as true.
		boolean synced = BooleanUtils.toBoolean(cursor.getInt(index++));

		return new ContactMapping(localRawContactId, serverContactId, registerDate, modifyDate, lastSyncDate, synced);
	}

	/**
	 * Writes six named columns with nothing for the column fromDB skips. The synced flag is stored
	 * as 1 or 0 through BooleanUtils.toInteger.
	 */
	public static ContentValues createContentValues(ContactMapping contactMapping) {
		ContentValues result = new ContentValues();
		result.put("local_raw_contact_id", contactMapping.getId());
		result.put("server_contact_id", contactMapping.getServerContactId());
		result.put("register_ymdt", contactMapping.getRegisterDate());
		result.put("modify_ymdt", contactMapping.getModifyDate());
		result.put("last_sync_ymdt", contactMapping.getLastSyncDate());
		result.put("synced", BooleanUtils.toInteger(contactMapping.isSynced()));
		return result;
	}

}
