package com.nhn.android.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.nhn.android.contacts.functionalservice.backup.BackupService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's side of the manifest's application under Robolectric (which takes a class named
 * Test + the application's name in its package): before the program's own onCreate runs, it does what
 * Android does for an installed app: it answers bindService with BackupService's own binder; the service is
 * created after the application, as on a device.
 */
public class TestNaverContactsApplication extends NaverContactsApplication {

    @Override
    public void onCreate() {
        ServiceController<BackupService> service = Robolectric.buildService(BackupService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BackupService.class), service.get().onBind(new Intent(this, BackupService.class)));
        super.onCreate();
        service.create();
    }
}
