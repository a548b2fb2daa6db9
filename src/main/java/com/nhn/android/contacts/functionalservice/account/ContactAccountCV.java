/*
 * Converts ContactAccountDTO objects to ContentValues for writing and builds them back from query
 * rows, acting as the row mapper that ContactAccountDAO passes to its SQLiteClient list queries.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class ContactAccountCV implements RawBuilder<ContactAccountDTO> {

    /**
     * The id column is put only when isModify is true, so values built for a new row carry no id.
     */
    public static ContentValues createContentValues(ContactAccountDTO contactAccountDTO, boolean isModify) {
        ContentValues result = new ContentValues();
        if (isModify) {
            result.put("id", contactAccountDTO.getId());
        }
        result.put("type", contactAccountDTO.getType());
        result.put("name", contactAccountDTO.getName());
        result.put("account_type", contactAccountDTO.getAccountType());
        result.put("account_name", contactAccountDTO.getAccountName());
        result.put("domain_id", contactAccountDTO.getDomainId());

        return result;
    }

    @Override
    public ContactAccountDTO fromDB(final Cursor cursor) {
        // Columns are read by position, so any query mapped here must select id, type, name,
        // account_type, account_name and domain_id in exactly that order.
        final long id = cursor.getLong(0);
        final String type = cursor.getString(1);
        final String name = cursor.getString(2);
        final String accountType = cursor.getString(3);
        final String accountName = cursor.getString(4);
        final long domainId = cursor.getLong(5);
        return new ContactAccountDTO(id, type, name, accountType, accountName, domainId);
    }
}
