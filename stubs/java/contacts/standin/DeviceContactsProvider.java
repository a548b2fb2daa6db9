// A stand-in for the device's contacts provider (android.provider.ContactsContract, authority
// com.android.contacts), written for this project: Robolectric has none. Register it in a test with
// Robolectric.buildContentProvider(DeviceContactsProvider.class).create(ContactsContract.AUTHORITY).
// It keeps raw contacts, data rows, groups and account settings in an in-memory SQLite database and
// serves only the URIs and columns that the app's code uses; like the real provider, a delete
// without caller_is_syncadapter only marks the row deleted, and any change of a raw contact's data
// raises its version and recomputes its display name. getType answers the types of contacts and raw
// contacts (list and item), as Android resolves an intent's type on such a URI through it.
package contacts.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.DisplayNameSources;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * No permission is checked and no observer is notified here, whereas Android's contacts provider
 * requires READ_CONTACTS and WRITE_CONTACTS and signals changes on its URIs.
 */
public class DeviceContactsProvider extends ContentProvider {

    private static final int RAW_CONTACTS = 1, RAW_CONTACT_ID = 2, DATA = 3, DATA_ID = 4, PHONES = 5, EMAILS = 6,
            GROUPS = 7, GROUP_ID = 8, GROUPS_SUMMARY = 9, SETTINGS = 10, PHONE_LOOKUP = 11, PHOTO_DIMENSIONS = 12,
            CONTACTS = 13, CONTACT_ID = 14;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT_ID);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACT_ID);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/#", DATA_ID);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data/emails", EMAILS);
        MATCHER.addURI(a, "groups", GROUPS);
        MATCHER.addURI(a, "groups/#", GROUP_ID);
        MATCHER.addURI(a, "groups_summary", GROUPS_SUMMARY);
        MATCHER.addURI(a, "settings", SETTINGS);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(a, "photo_dimensions", PHOTO_DIMENSIONS);
    }

    private static final String SYNC_COLUMNS = ", sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_name TEXT, account_type TEXT, sourceid TEXT, version INTEGER NOT NULL DEFAULT 1,"
                        + " dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
                        + " starred INTEGER NOT NULL DEFAULT 0, aggregation_mode INTEGER NOT NULL DEFAULT 0,"
                        + " display_name TEXT, display_name_alt TEXT, display_name_source INTEGER NOT NULL DEFAULT 0,"
                        + " sort_key TEXT, sort_key_alt TEXT" + SYNC_COLUMNS + ")");
                StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, data_version INTEGER NOT NULL DEFAULT 0,"
                        + " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0");
                for (int i = 1; i <= 14; i++) {
                    data.append(", data").append(i).append(" TEXT");
                }
                d.execSQL(data.append(", data15 BLOB, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT)").toString());
                d.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                        + " sourceid TEXT, version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0,"
                        + " title TEXT, notes TEXT, system_id TEXT, deleted INTEGER NOT NULL DEFAULT 0,"
                        + " group_visible INTEGER NOT NULL DEFAULT 0, should_sync INTEGER NOT NULL DEFAULT 1,"
                        + " auto_add INTEGER NOT NULL DEFAULT 0, favorites INTEGER NOT NULL DEFAULT 0,"
                        + " group_is_read_only INTEGER NOT NULL DEFAULT 0" + SYNC_COLUMNS + ")");
                d.execSQL("CREATE TABLE settings (account_name TEXT, account_type TEXT,"
                        + " ungrouped_visible INTEGER NOT NULL DEFAULT 0, should_sync INTEGER NOT NULL DEFAULT 1)");
                d.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id,"
                        + " account_name, account_type, starred, display_name, display_name_alt, display_name_source,"
                        + " sort_key, sort_key_alt, EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = data.raw_contact_id"
                        + " AND p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
                        + " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id WHERE raw_contacts.deleted = 0");
                d.execSQL("CREATE VIEW view_groups_summary AS SELECT groups.*,"
                        + " (SELECT COUNT(DISTINCT d.raw_contact_id) FROM view_data d WHERE d.mimetype = '"
                        + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND d.data1 = groups._id) AS summ_count,"
                        + " (SELECT COUNT(DISTINCT d.raw_contact_id) FROM view_data d WHERE d.mimetype = '"
                        + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                        + "' AND d.data1 = groups._id AND d.has_phone_number) AS summ_phones FROM groups");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == PHONE_LOOKUP) {
            return lookupPhone(uri.getLastPathSegment(), projection);
        }
        if (match == PHOTO_DIMENSIONS) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.DisplayPhoto.DISPLAY_MAX_DIM,
                    ContactsContract.DisplayPhoto.THUMBNAIL_MAX_DIM});
            // These sizes in pixels are fixed here, while the platform provider's values depend on
            // the device.
            cursor.addRow(new Object[] {720, 96});
            return cursor;
        }
        String table = tableOf(match, true);
        String where = withId(uri, match, selection);
        if (match == PHONES || match == EMAILS) {
            where = and("mimetype = '" + (match == PHONES ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE) + "'", where);
        }
        return db.query(table, projection, where, selectionArgs, null, null, sortOrder);
    }

    /**
     * Contacts (by contact id) with a phone number that matches the asked number as Android's provider
     * compares them (PhoneNumberUtils.compare: the trailing digits, a country prefix aside).
     */
    private Cursor lookupPhone(String number, String[] projection) {
        // With no projection, only _id and display_name come back here, whereas Android's phone
        // lookup then returns all of its columns.
        String[] columns = projection != null ? projection
                : new String[] {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME};
        StringBuilder select = new StringBuilder();
        for (String each : columns) {
            select.append(select.length() == 0 ? "" : ", ")
                    .append(ContactsContract.PhoneLookup._ID.equals(each) ? "contact_id AS _id" : each);
        }
        List<String> args = new ArrayList<String>();
        args.add(Phone.CONTENT_ITEM_TYPE);
        StringBuilder ids = new StringBuilder("-1");
        Cursor phones = db.rawQuery("SELECT _id, data1 FROM view_data WHERE mimetype = ?", new String[] {Phone.CONTENT_ITEM_TYPE});
        while (phones.moveToNext()) {
            if (PhoneNumberUtils.compare(phones.getString(1), number)) {
                ids.append(", ?");
                args.add(phones.getString(0));
            }
        }
        phones.close();
        return db.rawQuery("SELECT DISTINCT " + select + " FROM view_data WHERE mimetype = ? AND view_data._id IN (" + ids + ")",
                args.toArray(new String[0]));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        ContentValues row = new ContentValues(values);
        long id;
        if (match == RAW_CONTACTS) {
            row.put("dirty", isSyncAdapter(uri) ? 0 : 1);
            id = db.insertOrThrow("raw_contacts", null, row);
            // Each raw contact becomes its own contact, with contact_id equal to its _id;
            // Android's provider instead aggregates raw contacts, so several may share one
            // contact.
            ContentValues contactId = new ContentValues();
            contactId.put("contact_id", id);
            db.update("raw_contacts", contactId, "_id = " + id, null);
        } else if (match == DATA) {
            // No normalized number or lookup entry is filled in for a phone row, as Android's
            // provider does; lookupPhone compares every phone row instead.
            id = db.insertOrThrow("data", null, row);
            rawContactChanged(row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID), isSyncAdapter(uri));
        } else if (match == GROUPS || match == SETTINGS) {
            if (match == GROUPS) {
                row.put("dirty", isSyncAdapter(uri) ? 0 : 1);
            }
            id = db.insertOrThrow(tableOf(match, false), null, row);
        } else {
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String table = tableOf(match, false);
        String where = withId(uri, match, selection);
        long[] rawContactIds = match == DATA || match == DATA_ID ? rawContactIdsOfData(where, selectionArgs)
                : match == RAW_CONTACTS || match == RAW_CONTACT_ID ? ids("raw_contacts", where, selectionArgs) : new long[0];
        long[] groupIds = match == GROUPS || match == GROUP_ID ? ids("groups", where, selectionArgs) : new long[0];
        int count = db.update(table, values, where, selectionArgs);
        for (long each : rawContactIds) {
            rawContactChanged(each, isSyncAdapter(uri));
        }
        for (long each : groupIds) {
            db.execSQL("UPDATE groups SET version = version + 1, dirty = ? WHERE _id = ?",
                    new Object[] {isSyncAdapter(uri) ? 0 : 1, each});
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String where = withId(uri, match, selection);
        boolean syncAdapter = isSyncAdapter(uri);
        if (match == RAW_CONTACTS || match == RAW_CONTACT_ID) {
            long[] rawContactIds = ids("raw_contacts", where, selectionArgs);
            for (long each : rawContactIds) {
                if (syncAdapter) {
                    db.delete("data", "raw_contact_id = " + each, null);
                    db.delete("raw_contacts", "_id = " + each, null);
                } else {
                    db.execSQL("UPDATE raw_contacts SET deleted = 1, dirty = 1, version = version + 1 WHERE _id = " + each);
                }
            }
            return rawContactIds.length;
        }
        if (match == GROUPS || match == GROUP_ID) {
            if (syncAdapter) {
                return db.delete("groups", where, selectionArgs);
            }
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            deleted.put("dirty", 1);
            return db.update("groups", deleted, where, selectionArgs);
        }
        if (match == DATA || match == DATA_ID) {
            long[] rawContactIds = rawContactIdsOfData(where, selectionArgs);
            int count = db.delete("data", where, selectionArgs);
            for (long each : rawContactIds) {
                rawContactChanged(each, syncAdapter);
            }
            return count;
        }
        return db.delete(tableOf(match, false), where, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return ContactsContract.Contacts.CONTENT_TYPE;
            case CONTACT_ID:
                return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
            case RAW_CONTACTS:
                return ContactsContract.RawContacts.CONTENT_TYPE;
            case RAW_CONTACT_ID:
                return ContactsContract.RawContacts.CONTENT_ITEM_TYPE;
            // Data, phone, email and group URIs give null here, while Android's provider answers
            // types for those too.
            default:
                return null;
        }
    }

    @Override
    public void shutdown() {
        db.close();
    }

    private String tableOf(int match, boolean forQuery) {
        switch (match) {
            case RAW_CONTACTS:
            case RAW_CONTACT_ID:
                return "raw_contacts";
            case DATA:
            case DATA_ID:
            case PHONES:
            case EMAILS:
                return forQuery ? "view_data" : "data";
            case GROUPS:
            case GROUP_ID:
                return "groups";
            case GROUPS_SUMMARY:
                return "view_groups_summary";
            case SETTINGS:
                return "settings";
            default:
                // Contacts URIs land here, so a query, update or delete on them throws, while
                // Android's provider serves those.
                throw new IllegalArgumentException("Unsupported uri match " + match);
        }
    }

    private static String withId(Uri uri, int match, String selection) {
        if (match == RAW_CONTACT_ID || match == DATA_ID || match == GROUP_ID) {
            return and("_id = " + ContentUris.parseId(uri), selection);
        }
        return selection;
    }

    private static String and(String first, String second) {
        return second == null || second.trim().isEmpty() ? first : first + " AND (" + second + ")";
    }

    private static boolean isSyncAdapter(Uri uri) {
        return "true".equals(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
    }

    private long[] ids(String table, String where, String[] args) {
        return longs(db.query(table, new String[] {"_id"}, where, args, null, null, null));
    }

    private long[] rawContactIdsOfData(String where, String[] args) {
        return longs(db.query(true, "data", new String[] {"raw_contact_id"}, where, args, null, null, null, null));
    }

    private static long[] longs(Cursor cursor) {
        try {
            long[] result = new long[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                result[i] = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Raises the version and recomputes the display name (structured name, else phone, else email).
     */
    private void rawContactChanged(Long rawContactId, boolean syncAdapter) {
        if (rawContactId == null) {
            return;
        }
        // Like the real provider, a name row without a display name (data1) gets one from its parts.
        db.execSQL("UPDATE data SET data1 = TRIM(COALESCE(NULLIF(data4, '') || ' ', '') || COALESCE(NULLIF(data2, '') || ' ', '')"
                + " || COALESCE(NULLIF(data5, '') || ' ', '') || COALESCE(NULLIF(data3, '') || ' ', '') || COALESCE(data6, ''))"
                + " WHERE raw_contact_id = ? AND mimetype = ? AND data1 IS NULL",
                new Object[] {rawContactId, StructuredName.CONTENT_ITEM_TYPE});
        // A name row that has data1 but no parts keeps its parts empty here, while Android's
        // provider splits data1 into given, family and other parts.
        String name = null;
        int source = DisplayNameSources.UNDEFINED;
        // Only name, phone and email rows serve as display name sources here; Android's provider
        // also falls back on nickname and organization rows.
        String[][] sources = {
                {StructuredName.CONTENT_ITEM_TYPE, String.valueOf(DisplayNameSources.STRUCTURED_NAME)},
                {Phone.CONTENT_ITEM_TYPE, String.valueOf(DisplayNameSources.PHONE)},
                {Email.CONTENT_ITEM_TYPE, String.valueOf(DisplayNameSources.EMAIL)}};
        for (String[] each : sources) {
            Cursor cursor = db.query("data", new String[] {"data1"}, "raw_contact_id = ? AND mimetype = ? AND data1 IS NOT NULL",
                    new String[] {String.valueOf(rawContactId), each[0]}, null, null, "is_primary DESC, _id");
            try {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    source = Integer.parseInt(each[1]);
                    break;
                }
            } finally {
                cursor.close();
            }
        }
        // The alternative display name and both sort keys are copies of the display name here;
        // Android's provider puts the family name first in the alternative form and derives the
        // sort keys by locale.
        db.execSQL("UPDATE raw_contacts SET version = version + 1, dirty = CASE WHEN ? THEN dirty ELSE 1 END,"
                + " display_name = ?, display_name_alt = ?, sort_key = ?, sort_key_alt = ?, display_name_source = ? WHERE _id = ?",
                new Object[] {syncAdapter ? 1 : 0, name, name, name, name, source, rawContactId});
    }
}
