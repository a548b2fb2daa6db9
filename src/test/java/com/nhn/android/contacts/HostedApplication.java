package com.nhn.android.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;

import com.nhn.android.contacts.functionalservice.backup.BackupService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The app's application with one host service added: Robolectric starts no service for
 * bindService, so the binding to BackupService gets that service's own binder, as the platform
 * would hand it over. Use with @Config(application = HostedApplication.class).
 */
public class HostedApplication extends NaverContactsApplication {

    @Override
    public boolean bindService(Intent service, ServiceConnection connection, int flags) {
        if (service.getComponent() != null && BackupService.class.getName().equals(service.getComponent().getClassName())) {
            ServiceController<BackupService> controller = Robolectric.buildService(BackupService.class, service);
            shadowOf(this).setComponentNameAndServiceForBindService(service.getComponent(), controller.get().onBind(service));
            controller.create();
        }
        return super.bindService(service, connection, flags);
    }
}
