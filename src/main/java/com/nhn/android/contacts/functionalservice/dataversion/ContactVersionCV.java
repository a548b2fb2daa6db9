/*
 * Converts between ContactVersion and contact_version rows. createContentValues builds a map keyed
 * by column name for inserts, updates and replaces, and fromDB reads a cursor by fixed column
 * position.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class ContactVersionCV implements RawBuilder<ContactVersion> {

    public static ContentValues createContentValues(ContactVersion contactVersion) {
        ContentValues cv = new ContentValues();

        cv.put("raw_contact_id", contactVersion.getId());
        // Requires a non-null account, because getAccount() is dereferenced directly for both the
        // type and the name.
        cv.put("account_type", contactVersion.getAccount().type);
        cv.put("account_name", contactVersion.getAccount().name);
        cv.put("version", contactVersion.getVersion());

        return cv;
    }

    @Override
    public ContactVersion fromDB(Cursor cursor) {
        // column order: raw_contact_id, account_type, account_name, version
        long id = cursor.getLong(0);

        // The Account constructor takes the name first, so column 2 (account_name) is passed
        // before column 1 (account_type). Swapping the two would store the type as the name.
        Account account = new Account(
                cursor.getString(2),
                cursor.getString(1));

        int version = cursor.getInt(3);

        return ContactVersion.createNewContactVersion(id, account, version);
    }
}
