/*
 * Deletes call log rows through the given ContentResolver, either one row by its _id or all of
 * them, and returns the provider's count of deleted rows.
 */
package com.nhn.android.contacts.ui.home.calllog.model;

import android.content.ContentResolver;
import android.provider.CallLog;

public class CallLogDeleter {

    private final ContentResolver resolver;

    public CallLogDeleter(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public int delete(long id) {
        final int count = resolver.delete(CallLog.Calls.CONTENT_URI, "_id = ?", new String[]{String.valueOf(id)});
        return count;
    }

    public int deleteAll() {
        // Null selection and arguments match every row of the call log.
        final int count = resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        return count;
    }

}
