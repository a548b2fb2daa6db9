package com.nhn.android.contacts.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.ContactsContract;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.backup.BackupService;

import contacts.standin.DeviceContactsProvider;

import org.robolectric.Robolectric;

/**
 * The manifest's application for the setup screens' tests, with what the host lacks put in place before
 * it starts: the device contacts stand-in, and a binder for the BackupService it binds (Robolectric
 * otherwise connects it with a null binder).
 */
public class SetupTestApplication extends NaverContactsApplication {

    @Override
    public void onCreate() {
        Robolectric.buildContentProvider(DeviceContactsProvider.class).create(ContactsContract.AUTHORITY);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BackupService.class),
                new BackupService().onBind(null));
        super.onCreate();
    }
}
