/*
 * Runs PermissionsActivity under SetupTestApplication with CALL_PHONE denied and checks that the
 * screen stays open. It checks that its settings button opens this app's details page in system
 * settings. It then grants the permission while the activity is stopped and checks that coming
 * back finishes the screen.
 */
package com.nhn.android.contacts.ui.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nhn.android.contacts.ui.SetupTestApplication;
import android.provider.Settings;

import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SetupTestApplication.class)
public class PermissionsScreenTest {

    @Test
    public void staysWhileAPermissionIsDeniedAndClosesOnReturnOnceGranted() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).denyPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class).setup();
        assertFalse(controller.get().isFinishing());

        controller.get().findViewById(R.id.setting_button).performClick();
        // The click's started activity is recorded only after the main looper runs its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(application).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by this app's package name, which points the details
        // page at this app.
        assertEquals("package:" + application.getPackageName(), settings.getDataString());

        // Pause and stop act as leaving for settings, and the grant happens while the screen is
        // stopped. restart and start then replay the return, after which the activity must be
        // finishing.
        controller.pause().stop();
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
        controller.restart().start();
        assertTrue(controller.get().isFinishing());
    }
}
