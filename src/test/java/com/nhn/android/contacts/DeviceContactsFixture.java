/*
 * Prepares the contacts data layer for Robolectric tests, with helpers that write raw contacts,
 * names, phone numbers and groups straight into the device contacts provider. setUp grants the
 * contacts and account permissions, registers both content providers under their authorities and
 * records the phone account in the device settings. Only then does it open the app database,
 * initialize account info and fill the cache, so the account already exists when those steps run.
 * Tests call setUp before adding data and tearDown afterwards, which empties the cache and closes
 * the database.
 */
package com.nhn.android.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.initialize.AdditionalInfoInitializeBO;
import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.provider.NaverContactsProvider;
import com.nhn.android.contacts.support.database.DBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import contacts.standin.DeviceContactsProvider;

/**
 * Test set-up for the data layer: the device contacts stand-in and the app's own provider registered,
 * the app database open, a phone account ("Phone", Galaxy phone type, not synced) in the device
 * settings, and the account cache filled.
 */
public final class DeviceContactsFixture {

    /**
     * The settings row, every raw contact from the three-argument helper and every group use this
     * account's name and type.
     */
    public static final Account PHONE_ACCOUNT = new Account("Phone", "vnd.sec.contact.phone");

    private DeviceContactsFixture() {
    }

    public static ContentResolver setUp() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
        // Building each provider with its authority makes the resolver route contacts URIs to the
        // device provider and the app's own authority to the app provider.
        Robolectric.buildContentProvider(DeviceContactsProvider.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(NaverContactsProvider.class).create(NaverContactsContract.AUTHORITY);
        ContentResolver resolver = application.getContentResolver();
        ContentValues settings = new ContentValues();
        settings.put(ContactsContract.Settings.ACCOUNT_NAME, PHONE_ACCOUNT.name);
        settings.put(ContactsContract.Settings.ACCOUNT_TYPE, PHONE_ACCOUNT.type);
        // SHOULD_SYNC 0 records the account as one that is not synced.
        settings.put(ContactsContract.Settings.SHOULD_SYNC, 0);
        resolver.insert(ContactsContract.Settings.CONTENT_URI, settings);
        DBManager.initialize(application);
        DBManager.open();
        ContactsPreference.getInstance().setInitAccountSetting(false); // an app start before the stand-in had no accounts to record
        new AdditionalInfoInitializeBO().initializeAccount();
        // Clearing before filling drops accounts cached by an earlier test in the same process, so
        // the cache reflects the account written above.
        ContactCacheManager.getInstance().clearCache();
        ContactCacheManager.getInstance().fillAccountCache();
        return resolver;
    }

    public static void tearDown() {
        ContactCacheManager.getInstance().clearCache();
        DBManager.close();
    }

    /** A raw contact (of the phone account unless given) with a name and, when given, a phone number; returns its id. */
    public static long addRawContact(ContentResolver resolver, String name, String phoneNumber) {
        return addRawContact(resolver, PHONE_ACCOUNT, name, phoneNumber);
    }

    public static long addRawContact(ContentResolver resolver, Account account, String name, String phoneNumber) {
        ContentValues rawContact = new ContentValues();
        rawContact.put(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
        rawContact.put(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        // parseId reads the trailing id of the returned row URI, so ".../raw_contacts/7" gives 7.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, rawContact));
        // A null name or number adds no data row, so a raw contact with neither has only its
        // account columns.
        if (name != null) {
            addData(resolver, id, StructuredName.CONTENT_ITEM_TYPE, name);
        }
        if (phoneNumber != null) {
            addData(resolver, id, Phone.CONTENT_ITEM_TYPE, phoneNumber);
        }
        return id;
    }

    /**
     * memberIds are raw contact ids. Each one gets a membership row whose DATA1 is the group id as
     * text, so group 3 stores "3". An empty memberIds gives an empty group.
     */
    public static long addGroup(ContentResolver resolver, String title, long... memberIds) {
        ContentValues group = new ContentValues();
        group.put(ContactsContract.Groups.ACCOUNT_NAME, PHONE_ACCOUNT.name);
        group.put(ContactsContract.Groups.ACCOUNT_TYPE, PHONE_ACCOUNT.type);
        group.put(ContactsContract.Groups.TITLE, title);
        // GROUP_VISIBLE 1 marks the group as one shown in the device's contact lists.
        group.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
        long groupId = ContentUris.parseId(resolver.insert(ContactsContract.Groups.CONTENT_URI, group));
        for (long each : memberIds) {
            addData(resolver, each, GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId));
        }
        return groupId;
    }

    private static Uri addData(ContentResolver resolver, long rawContactId, String mimeType, String data1) {
        ContentValues data = new ContentValues();
        data.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        data.put(ContactsContract.Data.MIMETYPE, mimeType);
        data.put(ContactsContract.Data.DATA1, data1);
        // A name row also gets GIVEN_NAME set to the same text, so the whole name is stored as the
        // given name.
        if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
            data.put(StructuredName.GIVEN_NAME, data1);
        }
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            // Every phone number written here is typed as mobile.
            data.put(Phone.TYPE, Phone.TYPE_MOBILE);
        }
        return resolver.insert(ContactsContract.Data.CONTENT_URI, data);
    }
}
