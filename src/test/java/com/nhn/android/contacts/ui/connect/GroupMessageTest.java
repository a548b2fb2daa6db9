/*
 * Opens the main screen on the device contacts fixture with two contacts and picks the
 * group-message toolbar action. It ticks the title checkbox and sends, then reads the
 * ACTION_SENDTO intent the program started, which must carry both numbers. An SMS activity
 * registered on the shadow PackageManager lets that intent resolve. The click and settle helpers
 * run the paused main looper between steps.
 */
package com.nhn.android.contacts.ui.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.sync.SyncJobsTest;
import com.nhn.android.contacts.ui.main.ContactsDrawerFragment;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** Group message from the main list's toolbar: the message screen lists the contacts and sends to the checked numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyncJobsTest.Host.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupMessageTest {

    @Test
    public void sendsAnSmsToTheCheckedContacts() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ContentResolver resolver = DeviceContactsFixture.setUp();
        // Only these three permissions are granted here; the fixture's setUp just above grants the
        // rest.
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        // The component names are arbitrary. Registering the component with a filter for
        // ACTION_SENDTO, the smsto scheme and the DEFAULT category makes such an intent resolve to
        // an activity.
        ComponentName smsApp = new ComponentName("sms", "sms.Compose"); // an SMS app on the device
        IntentFilter smsto = new IntentFilter(Intent.ACTION_SENDTO);
        smsto.addDataScheme("smsto");
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(smsApp);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(smsApp, smsto);
        DeviceContactsFixture.addRawContact(resolver, "Hong Gildong", "010-1111-2222");
        DeviceContactsFixture.addRawContact(resolver, "Lee Sunsin", "010-3333-4444");
        // Sets the phone account, as found in the contact cache, as the current contact account
        // before the main screen is built.
        NaverContactsApplication.setCurrentContactAccount(
                ContactCacheManager.getInstance().getContactCache().findLocalContactAccount(DeviceContactsFixture.PHONE_ACCOUNT));
        ContactsPreference.getInstance().setLateastDrawerMenu(ContactsDrawerFragment.DrawerMenuType.TREE); // the list, not the home tabs
        ActivityController<ContactsMainActivity> controller = Robolectric.buildActivity(ContactsMainActivity.class).setup();
        ContactsMainActivity main = controller.get();
        // Lets the screen's loading run before the first click.
        settle();

        click(main, R.id.toolbar_button_group_message);
        click(main, R.id.contact_by_title_checkbox);
        click(main, R.id.send_button);

        Intent sms = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The two numbers are joined with ';', Hong's before Lee's, and keep their dashes.
        assertEquals("smsto:010-1111-2222;010-3333-4444", sms.getDataString());
        controller.pause().stop().destroy();
        // Removed after the activity is destroyed, so the screen is gone before the fixture it
        // reads is torn down.
        DeviceContactsFixture.tearDown();
    }

    /**
     * Each click is followed by settle, so the work the click posts runs before the next step.
     */
    private static void click(ContactsMainActivity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Ten fixed rounds of idling the main looper and sleeping 30 ms, about 300 ms plus idle time,
     * so work finished off the main thread can post its result and have it run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }
}
