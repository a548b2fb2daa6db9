/*
 * Maps one query row's account_name and account_type columns, looked up by name, to an Account.
 * When the Account constructor throws IllegalArgumentException, it returns null instead, and
 * ContactVersionDAO.selectAccounts drops those nulls.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import android.accounts.Account;
import android.database.Cursor;

import com.nhn.android.contacts.support.RawBuilder;

public class ContactVersionAccountCV implements RawBuilder<Account> {

    @Override
    public Account fromDB(Cursor cursor) {

        Account account = null;
        try {
            account = new Account(cursor.getString(cursor.getColumnIndex("account_name")),
                    cursor.getString(cursor.getColumnIndex("account_type")));
        } catch (IllegalArgumentException e) {
            // rows without a valid account name or type yield null
        }

        return account;
    }
}
