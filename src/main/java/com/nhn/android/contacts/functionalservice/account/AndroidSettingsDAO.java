/*
 * Reads and writes the platform contacts Settings table, which holds a row per account with its
 * ungrouped-visibility and sync flags. The three select methods query through the inherited
 * content resolver and turn each row into an Account through createAccounts. The write methods
 * insert a row, or update or delete rows matched on both account name and type.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Settings;

import com.nhn.android.contacts.support.database.CursorCallback;
import com.nhn.android.contacts.support.database.CursorDaoSupport;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class AndroidSettingsDAO extends CursorDaoSupport {

    /**
     * Selection arguments compared as text against the SHOULD_SYNC column;
     * selectUnSyncableAccounts passes this one and selectSyncableAccounts passes the next.
     */
    private static final String SHOULD_SYNC_FALSE = "0";
    private static final String SHOULD_SYNC_TRUE = "1";

    private static final Uri SETTINGS_CONTENT_URI = Settings.CONTENT_URI;
    /**
     * Four columns are fetched, but createAccounts reads only name and type, found by column name,
     * so the order here can change without breaking it.
     */
    private static final String[] SETTINGS_PROJECTION = new String[] {
            Settings.ACCOUNT_NAME,
            Settings.ACCOUNT_TYPE,
            Settings.UNGROUPED_VISIBLE,
            Settings.SHOULD_SYNC
    };

    public AndroidSettingsDAO() {
    }

    /**
     * Returns every Settings row as an Account, with no filter; a null cursor from the resolver
     * gives an empty immutable list rather than null.
     */
    public List<Account> selectAllAccounts() {
        Cursor cursor = contentResolver.query(SETTINGS_CONTENT_URI, SETTINGS_PROJECTION, null, null, null);
        return cursor == null ? Collections.<Account>emptyList() : createAccounts(cursor);
    }

    public List<Account> selectUnSyncableAccounts() {
        return selectAccount(SHOULD_SYNC_FALSE);
    }

    public List<Account> selectSyncableAccounts() {
        return selectAccount(SHOULD_SYNC_TRUE);
    }

    /**
     * Keeps only rows whose SHOULD_SYNC equals the given value, passed as a bound argument; for
     * example selectSyncableAccounts gets only rows whose flag is 1. A null cursor gives an empty
     * immutable list.
     */
    private List<Account> selectAccount(String shouldSync) {
        String selection = Settings.SHOULD_SYNC + "=?";
        String[] selectionArgs = {shouldSync};

        Cursor cursor = contentResolver.query(SETTINGS_CONTENT_URI, SETTINGS_PROJECTION, selection, selectionArgs, null);
        return cursor == null ? Collections.<Account>emptyList() : createAccounts(cursor);
    }


    /**
     * Column indexes are looked up once, before the callback runs, so each row costs two getString
     * calls; the cursor template walks the rows and collects one Account per row.
     */
    private List<Account> createAccounts(Cursor cursor) {
        final int accountNameColumnIndex = cursor.getColumnIndex(Settings.ACCOUNT_NAME);
        final int accountTypeColumnIndex = cursor.getColumnIndex(Settings.ACCOUNT_TYPE);

        CursorCallback<Account> cursorCallback = new CursorCallback<Account>() {
            @Override
            public Account createObjectFrom(Cursor cursor) {
                return new Account(cursor.getString(accountNameColumnIndex), cursor.getString(accountTypeColumnIndex));
            }
        };

        List<Account> result = getCursorTemplate().findForList(cursor, cursorCallback);
        return result;
    }

    /**
     * Adds a Settings row for the account, with both flags stored as boolean values in
     * ContentValues, while updateUngroupedVisible writes an integer instead.
     */
    public void insertAccountSettings(Account account, boolean ungroupedVisible, boolean shouldSync) {
        ContentValues cv = new ContentValues();
        cv.put(Settings.ACCOUNT_NAME, account.name);
        cv.put(Settings.ACCOUNT_TYPE, account.type);
        cv.put(Settings.UNGROUPED_VISIBLE, ungroupedVisible);
        cv.put(Settings.SHOULD_SYNC, shouldSync);

        contentResolver.insert(SETTINGS_CONTENT_URI, cv);
    }

    public void updateUngroupedVisible(Account account, boolean ungroupedVisible) {
        // Both name and type must match, so two accounts with the same name under different types
        // are kept apart.
        String where = Settings.ACCOUNT_NAME + "=?" + " AND " + Settings.ACCOUNT_TYPE + "=?";
        String[] selectionArgs = new String[]{account.name, account.type};

        ContentValues cv = new ContentValues();
        // BooleanUtils.toInteger turns true into 1 and false into 0.
        cv.put(Settings.UNGROUPED_VISIBLE, BooleanUtils.toInteger(ungroupedVisible));

        contentResolver.update(SETTINGS_CONTENT_URI, cv, where, selectionArgs);
    }

    /**
     * Removes every Settings row whose name and type both equal the account's.
     */
    public void deleate(Account account) {
        String where = Settings.ACCOUNT_NAME + "=?" + " AND " + Settings.ACCOUNT_TYPE + "=?";
        String[] selectionArgs = new String[]{account.name, account.type};

        contentResolver.delete(SETTINGS_CONTENT_URI, where, selectionArgs);
    }
}
