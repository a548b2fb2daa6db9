/*
 * Deletes device call-log entries through a ContentResolver, one row by id or all rows, returning
 * the provider's count of deleted rows.
 */
package com.nhn.android.contacts.tfui.calllog.model;

import android.content.ContentResolver;
import android.provider.CallLog;

public class CallLogDeleter {
	private final ContentResolver resolver;
	
	public CallLogDeleter(ContentResolver resolver) {
		this.resolver = resolver;
	}
	
	public int delete(long id) {
		return resolver.delete(CallLog.Calls.CONTENT_URI, 
				"_id = ?", 
				new String[] { String.valueOf(id) }
		);
	}
	
	/**
	 * A null selection matches every row.
	 */
	public int deleteAll() {
		return resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
	}
}
