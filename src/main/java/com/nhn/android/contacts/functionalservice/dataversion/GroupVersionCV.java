/*
 * Converts between GroupVersion and group_version rows. createContentValues keys values by column
 * name, and fromDB reads the cursor by fixed position.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class GroupVersionCV implements RawBuilder<GroupVersion> {

    public static ContentValues createContentValues(GroupVersion groupVersion) {
        ContentValues cv = new ContentValues();

        cv.put("group_id", groupVersion.getId());
        // Requires a non-null account, because its type and name are read directly.
        cv.put("account_type", groupVersion.getAccount().type);
        cv.put("account_name", groupVersion.getAccount().name);
        cv.put("version", groupVersion.getVersion());

        return cv;
    }

    @Override
    public GroupVersion fromDB(Cursor cursor) {
        // column order: group_id, account_type, account_name, version
        long id = cursor.getLong(0);

        // The Account constructor takes the name first, so column 2 (account_name) goes before
        // column 1 (account_type). Reversing them would swap the name and the type.
        Account account = new Account(
                cursor.getString(2),
                cursor.getString(1));

        int version = cursor.getInt(3);

        return GroupVersion.createNewGroupVersion(id, account, version);
    }
}
