/*
 * Opens the app's local SQLite file and builds its schema from SQL text held in string resources.
 * It upgrades the file by running one asset script per version step. SQLiteOpenHelper calls
 * onCreate for a new file and onUpgrade when the stored version is below 10. SQLiteClient creates
 * this helper and also calls createTables and deleteTables directly to reset the data. After an
 * upgrade, the migration steps matching the versions passed are handed to ContactsPreference. The
 * Context given at construction is kept for every resource and asset lookup.
 */
package com.nhn.android.contacts.support.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.migration.MigrationVersion;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.ncscontacts.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class LocalDatabaseFactory extends SQLiteOpenHelper {

    private static final String LOG_TAG = LocalDatabaseFactory.class.getSimpleName();
    private Context context;

    private static final String UPGRADE_FOLDER = "upgrade_db";
    private static final String UPGRADE_FILE_PREFIX = "upgrade_db_";
    private static final String UPGRADE_FILE_EXT = ".txt";
    private static final int WORKS_GROUP_VERSION = 4;
    private static final int WORKS_ENTERPRISE_VERSION = 5;
    private static final int ADVANCED_SYNC_VERSION = 7;
    private static final int ADVANCED_SYNC_VERSION_HOTFIX_302 = 8;
    private static final int ADVANCED_SYNC_VERSION_HOTFIX_304 = 9;

    LocalDatabaseFactory(Context context) {
        // Version 10 is the schema version. Raising it makes the helper call onUpgrade, which then
        // expects an asset script for each new version number.
        super(context, "NaverContacts.db", null, 10);
        this.context = context;
    }

    /**
     * Table names for callers building SQL or ContentValues. They match tables created from
     * resources in createTables.
     */
    public interface Tables {
        String CONTACT_ACCOUNT = "contact_account";
        String STARRED_CONTACT = "starred_contact";
        String BLOCKED_QUICK_CALL = "blocked_quick_call";
        String CACHED_QUICK_CALL = "cached_quick_call";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Every table is created before the two indexes, since an index statement needs its table to
     * exist. Each statement runs on its own, so a failure partway leaves the earlier tables in
     * place and throws.
     */
    public void createTables(SQLiteDatabase db) {
        db.execSQL(context.getString(R.string.sql_create_table_contact_account));
        db.execSQL(context.getString(R.string.sql_create_table_starred_contact));
        db.execSQL(context.getString(R.string.sql_create_table_groups_more_info));
        db.execSQL(context.getString(R.string.sql_create_table_groups_mapping));
        db.execSQL(context.getString(R.string.sql_create_table_raw_contacts_mapping));
        db.execSQL(context.getString(R.string.sql_create_table_local_change_log));
        db.execSQL(context.getString(R.string.sql_create_table_widget));
        db.execSQL(context.getString(R.string.sql_create_table_group_version));
        db.execSQL(context.getString(R.string.sql_create_table_contact_version));
        db.execSQL(context.getString(R.string.sql_create_table_photo_data_version));
        db.execSQL(context.getString(R.string.sql_create_table_blocked_quick_call));
        db.execSQL(context.getString(R.string.sql_create_table_cached_quick_call));
        db.execSQL(context.getString(R.string.sql_create_index_groups_mapping_by_server_id));
        db.execSQL(context.getString(R.string.sql_create_index_raw_contacts_mapping_by_server_contact_id));
    }

    /**
     * Drops the tables first and then the indexes. Calling this and then createTables yields an
     * empty schema, which is how resetDatabase in SQLiteClient uses it.
     */
    public void deleteTables(SQLiteDatabase db) {
        db.execSQL(context.getString(R.string.sql_drop_table_contact_account));
        db.execSQL(context.getString(R.string.sql_drop_table_starred_contact));
        db.execSQL(context.getString(R.string.sql_drop_table_groups_more_info));
        db.execSQL(context.getString(R.string.sql_drop_table_groups_mapping));
        db.execSQL(context.getString(R.string.sql_drop_table_raw_contacts_mapping));
        db.execSQL(context.getString(R.string.sql_drop_table_local_change_log));
        db.execSQL(context.getString(R.string.sql_drop_table_widget));
        db.execSQL(context.getString(R.string.sql_drop_table_group_version));
        db.execSQL(context.getString(R.string.sql_drop_table_contact_version));
        db.execSQL(context.getString(R.string.sql_drop_table_photo_data_version));
        db.execSQL(context.getString(R.string.sql_drop_table_blocked_quick_call));
        db.execSQL(context.getString(R.string.sql_drop_table_cached_quick_call));
        db.execSQL(context.getString(R.string.sql_drop_index_groups_mapping_by_server_id));
        db.execSQL(context.getString(R.string.sql_drop_index_raw_contacts_mapping_by_server_contact_id));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NLog.infoWithNelo(LOG_TAG, "newVersion - " + newVersion + ", oldVersion - " + oldVersion);
        String filename = UPGRADE_FOLDER + "/" + UPGRADE_FILE_PREFIX;
        List<MigrationVersion> migrationVersions = new ArrayList<MigrationVersion>();

        // Runs one script per step, from the version after oldVersion up to newVersion inclusive.
        // Going from 7 to 10 runs upgrade_db_8.txt, upgrade_db_9.txt and upgrade_db_10.txt in that
        // order.
        for (int i=oldVersion + 1; i <= newVersion; i++ ) {
            String newFilename = filename + i + UPGRADE_FILE_EXT;

            if (NLog.isDebug()) NLog.debug(LOG_TAG, "Start upgrading to version " + i + " with filename");
            // A false result means the asset could not be read, so the upgrade stops by throwing.
            // Statements that fail inside a readable script are only logged and do not stop it.
            if (processUpgrade(db, newFilename) == false) {
                throw new RuntimeException("Database Upgrade Fail");
            }
            if (NLog.isDebug()) NLog.debug(LOG_TAG, "End upgrading to version " + i);

            // Only versions that have a matching migration step are collected, and the list keeps
            // ascending version order.
            MigrationVersion migrationVersion = MigrationVersion.findByTargetVersion(i);
            if (migrationVersion != null) {
                migrationVersions.add(migrationVersion);
            }

        }

        ContactsPreference contactsPreference = ContactsPreference.getInstance();
        // This is reached only after every step succeeded, so an upgrade that throws leaves the
        // preference untouched.
        contactsPreference.setMigrationVersions(migrationVersions);
    }

    /**
     * Returns true when the file was read, even if it was empty or some statements in it failed.
     * Returns false only on an IOException, such as a missing asset.
     */
    private boolean processUpgrade(SQLiteDatabase db, String filename) {
        boolean result = true;
        InputStream inputStreamFromFile = null;
        try {
            inputStreamFromFile = context.getAssets().open(filename);
            String content = IOUtils.toString(inputStreamFromFile);

            // An empty script counts as a successful step with nothing to run.
            if ( StringUtils.isEmpty(content) ) {
                return result;
            }

            // Statements are split at a semicolon followed by optional whitespace and a line
            // break, so each statement must end its line with a semicolon. For example, "A;\nB;\n"
            // gives "A" and "B", and split drops the trailing empty piece. A final statement with
            // no line break after it keeps its semicolon.
            String lines[] = content.split(";(\\s)*[\n\r]");
            for (String line : lines) {
                try {
                    NLog.debug(LOG_TAG, line);
                    db.execSQL(line);
                } catch (Exception ex) {
                    NLog.error(LOG_TAG, "Error occured with " + line, ex);
                }
            }
        } catch (IOException ex) {
            NLog.error(LOG_TAG, "Error occured with " + filename, ex);
            result = false;
        } finally {
            // Closes the asset stream on every path, including the early return for empty content.
            IOUtils.closeQuietly(inputStreamFromFile);
        }

        return result;
    }
}
