package com.nhn.android.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.nhn.android.contacts.functionalservice.backup.BackupService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's side of the manifest's application under Robolectric (which takes a class named
 * Test + the application's name in its package): before the program's own onCreate runs, it does what
 * Android does for an installed app: it answers bindService with BackupService's own binder; the service is
 * created after the application, as on a device. After the start it delivers broadcasts to the manifest's
 * receivers.
 */
public class TestNaverContactsApplication extends NaverContactsApplication {

    @Override
    public void onCreate() {
        // Built but not yet created: its binder exists for the bind answer, while its onCreate
        // waits until after the application's.
        ServiceController<BackupService> service = Robolectric.buildService(BackupService.class);
        // Set before super.onCreate, so a bindService made in the program's own onCreate already
        // gets this binder.
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BackupService.class), service.get().onBind(new Intent(this, BackupService.class)));
        super.onCreate();
        // After super.onCreate, matching the device order of application first, then its services.
        service.create();
        // Last, because the receivers' fields need the running application.
        deliverBroadcastsToManifestReceivers(this);
    }

    /**
     * What Android does for the manifest's receivers of an app that targets a version before 26 (the manifest's
     * target is 25): each broadcast, implicit ones too, that a receiver's intent filter takes goes to a new
     * instance of that receiver. Robolectric registers none; this registers, once the application runs (the
     * receivers' fields need it), one receiver per filter that does so.
     */
    public static void deliverBroadcastsToManifestReceivers(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            for (ActivityInfo each : packageManager.getPackageInfo(application.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                // A receiver with several filters is registered once per filter.
                for (IntentFilter filter : shadowOf(packageManager).getIntentFiltersForReceiver(new ComponentName(application, each.name))) {
                    // Loaded only inside the filter loop, so a receiver without filters is never
                    // loaded.
                    final Class<? extends BroadcastReceiver> type = Class.forName(each.name).asSubclass(BroadcastReceiver.class);
                    application.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            try {
                                // A fresh instance per broadcast, as for manifest receivers. It
                                // needs a no-argument constructor, or onReceive throws
                                // IllegalStateException.
                                type.getDeclaredConstructor().newInstance().onReceive(context, intent);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }, filter);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // An unknown package or receiver class fails the application's start unchecked.
            throw new IllegalStateException(e);
        }
    }
}
