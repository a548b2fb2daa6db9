package com.nhn.android.contacts.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.provider.ContactsContract;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.TestNaverContactsApplication;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;

import contacts.standin.DeviceContactsProvider;

import org.robolectric.Robolectric;

/**
 * The manifest's application for the setup screens' tests, with what the host lacks put in place before
 * it starts: the essential permissions granted, the device contacts stand-in, and a binder for the
 * BackupService it binds (Robolectric otherwise connects it with a null binder).
 */
public class SetupTestApplication extends NaverContactsApplication {

    @Override
    public void onCreate() {
        // All three are put in place before super.onCreate, because starting the application
        // already uses them.
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.GET_ACCOUNTS);
        Robolectric.buildContentProvider(DeviceContactsProvider.class).create(ContactsContract.AUTHORITY);
        // The binder comes from a new BackupService instance that is never started; only its
        // onBind result is handed out.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BackupService.class),
                new BackupService().onBind(null));
        super.onCreate();
        // This runs after super.onCreate, so broadcasts the program sends also reach the receivers
        // declared in its manifest.
        TestNaverContactsApplication.deliverBroadcastsToManifestReceivers(this);
    }

    /** Waits (at most 5 s) for the contact cache fill that the application's start leaves running in the background. */
    public static void awaitStartup() throws InterruptedException {
        // This returns without failing if the fill is still running after 100 × 50 ms; a caller
        // sees that only through later assertions.
        for (int i = 0; i < 100 && ContactCacheManager.getInstance().isProgressCacheIntialize(); i++) {
            Thread.sleep(50);
        }
    }
}
