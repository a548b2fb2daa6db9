/*
 * Builds a version-1 NaverContacts.db by hand and lets the fixture reopen it through DBManager so
 * it is upgraded. It then checks that the upgraded schema matches a freshly created one, that an
 * old starred_contact row survives, and that migration versions 1 to 6 are queued. After that it
 * runs MigrationExecutor, checks the group rows it fills in, and expects the queue to become
 * NO_MIGRATION. schemaOf and row turn sqlite_master entries and query results into strings that
 * assertEquals can compare.
 */
package com.nhn.android.contacts.support.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.migration.MigrationExecutor;
import com.nhn.android.contacts.migration.MigrationVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseUpgradeTest {

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void aVersionOneDatabaseReachesTheCurrentSchemaKeepsItsRowsAndMigrates() {
        Context context = RuntimeEnvironment.getApplication();
        // Closed before the file is replaced, so the database reached later through
        // DBManager.getClient is opened on the hand-built file.
        DBManager.close();
        context.deleteDatabase("NaverContacts.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("NaverContacts.db"), null);
        // These five tables form the version-1 layout the upgrade starts from. Only
        // starred_contact, groups_more_info and groups_mapping get rows.
        old.execSQL("CREATE TABLE contact_account (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, name TEXT, account_type TEXT, account_name TEXT)");
        old.execSQL("CREATE TABLE starred_contact (id INTEGER PRIMARY KEY, starred_order INTEGER)");
        old.execSQL("CREATE TABLE groups_more_info (id INTEGER PRIMARY KEY, group_order INTEGER)");
        old.execSQL("CREATE TABLE groups_mapping (local_id INTEGER PRIMARY KEY, server_id INTEGER, register_ymdt TEXT, modify_ymdt TEXT, last_sync_ymdt TEXT, synced INTEGER)");
        old.execSQL("CREATE TABLE raw_contacts_mapping (local_raw_contact_id INTEGER PRIMARY KEY, server_contact_id INTEGER, register_ymdt TEXT, modify_ymdt TEXT, last_sync_ymdt TEXT, synced INTEGER)");
        old.execSQL("INSERT INTO starred_contact VALUES (7, 2)");
        old.execSQL("INSERT INTO groups_more_info VALUES (1, 3)");
        old.execSQL("INSERT INTO groups_mapping VALUES (1, 11, NULL, NULL, NULL, 1)");
        // Storing version 1 in the file makes the open helper upgrade from 1 to the current
        // version when the database is next opened for writing.
        old.setVersion(1);
        old.close();

        ContentResolver resolver = DeviceContactsFixture.setUp();
        SQLiteDatabase db = DBManager.getClient().getWritableDatabase();
        // An in-memory database (create(null)) given only createTables serves as the reference for
        // the current schema.
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new LocalDatabaseFactory(context).createTables(fresh);
        assertEquals(schemaOf(fresh), schemaOf(db));
        assertEquals("7,2", row(db, "SELECT id, starred_order FROM starred_contact"));
        // The upgrade only queues these migration versions in preferences. They take effect when
        // MigrationExecutor runs below.
        assertEquals(Arrays.asList(MigrationVersion.VERSION1, MigrationVersion.VERSION2, MigrationVersion.VERSION3,
                MigrationVersion.VERSION4, MigrationVersion.VERSION5, MigrationVersion.VERSION6),
                ContactsPreference.getInstance().getMigrationVersions());

        // The fixture's first group gets id 1, the same id as the old groups_more_info and
        // groups_mapping rows that the migration then pairs with the phone account.
        assertEquals(1L, DeviceContactsFixture.addGroup(resolver, "Family"));
        new MigrationExecutor().execute();

        // group_order 3 is kept from the version-1 row, while account_type and account_name are
        // filled in by the migration.
        assertEquals("3,vnd.sec.contact.phone,Phone", row(db, "SELECT group_order, account_type, account_name FROM groups_more_info WHERE id = 1"));
        assertEquals("1,Phone", row(db, "SELECT group_id, account_name FROM group_version"));
        assertEquals(Collections.singletonList(MigrationVersion.NO_MIGRATION), ContactsPreference.getInstance().getMigrationVersions());
    }

    private static List<String> schemaOf(SQLiteDatabase db) {
        List<String> result = new ArrayList<>();
        Cursor tables = db.rawQuery("SELECT type, name, tbl_name FROM sqlite_master WHERE name NOT LIKE 'sqlite%' AND name <> 'android_metadata' ORDER BY name", null);
        while (tables.moveToNext()) {
            StringBuilder entry = new StringBuilder(tables.getString(0) + " " + tables.getString(1) + ":");
            // Indexes are read with index_info and every other type with table_info, using the
            // name from sqlite_master.
            Cursor columns = db.rawQuery("PRAGMA " + (tables.getString(0).equals("index") ? "index_info(" : "table_info(") + tables.getString(1) + ")", null);
            while (columns.moveToNext()) {
                // table_info: name, type, ..., pk; index_info: seqno, cid, name
                entry.append(' ').append(tables.getString(0).equals("table")
                        ? columns.getString(1) + " " + columns.getString(2) + " " + columns.getInt(5) : columns.getString(2));
            }
            columns.close();
            result.add(entry.toString());
        }
        tables.close();
        return result;
    }

    /**
     * Joins the first result row's columns with commas, for example starred_contact's (7, 2)
     * becomes "7,2". A NULL column appends the text null. The query must return at least one row.
     */
    private static String row(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            result.append(i == 0 ? "" : ",").append(cursor.getString(i));
        }
        cursor.close();
        return result.toString();
    }
}
