/*
 * Checks that the settings sub-screens' controls change what they claim to. A Google account and a
 * contacts sync adapter for its type are registered. The phone account is made the default and
 * location search is stored as on. The test then picks Google in the default-account list,
 * switches location search off, and opens the location terms and the help page in the mini web
 * browser. Last, it declines the send-logs confirmation. RunBefore seeds an earlier-run log before
 * startup; SendAppLogTest shares this application and the tap helper.
 */
package com.nhn.android.contacts.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.ui.SetupTestApplication;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.contacts.ui.settings.view.SettingSendAppLogFragment;
import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** What the settings sub-screens' controls set: default account, location search, terms, help and the app log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsControlsTest.RunBefore.class)
public class SettingsControlsTest {
    /**
     * A Google-type account, registered with the account manager and as a contacts sync type
     * before the default-account list is opened.
     */
    private static final Account GOOGLE = new Account("me@example.com", "com.google");

    /** The app on a device where it ran before: the log of that earlier run is there when it starts. */
    public static class RunBefore extends SetupTestApplication {
        /**
         * The whole earlier-run log. SendAppLogTest compares the decompressed upload with it, so
         * the trailing newline counts.
         */
        static final String EARLIER_LINE = "#1|1700000000000|main|4|SyncWorker.run|contacts|Sync|12 contacts uploaded\n";

        /**
         * Writes the earlier run's journal before super.onCreate, so the file is already on disk
         * when the application starts up.
         */
        @Override
        public void onCreate() {
            File earlierRun = new File(getFilesDir(), "seshat/earlier-run");
            earlierRun.mkdirs();
            try {
                Files.write(new File(earlierRun, "session.log.journal").toPath(), EARLIER_LINE.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    /**
     * Clicks a view, idles the main looper so the click's work runs, and returns the fragment now
     * in the content container, the screen the click opened. It is package-private so
     * SendAppLogTest can use it.
     */
    static Fragment tap(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Pops the top sub-screen at once and idles, returning to the screen below.
     */
    private static void back(FragmentActivity activity) {
        activity.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity off Robolectric's queue, checks it is the mini web browser
     * and returns its URL. Each call therefore reads a new start.
     */
    private static String openedPage(Activity activity) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiniWebBrowser.class.getName(), page.getComponent().getClassName());
        return page.getDataString();
    }

    @Test
    public void subScreensControlsDoWhatTheySet() throws Exception {
        SetupTestApplication.awaitStartup();
        Application app = RuntimeEnvironment.getApplication();
        // The Google type gets an authenticator as well as the account. Its label and icon use
        // this app's resources.
        shadowOf(AccountManager.get(app)).addAuthenticator(new AuthenticatorDescription(GOOGLE.type,
                app.getPackageName(), R.string.addressbook, R.drawable.icon_leftmenu_myphone, 0, 0));
        shadowOf(AccountManager.get(app)).addAccount(GOOGLE);
        // Declares a contacts sync adapter for the Google type that is user-visible and supports
        // uploads.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[]{
                new SyncAdapterType(ContactsContract.AUTHORITY, GOOGLE.type, true, true)});
        DeviceContactsFixture.setUp();
        // Starting from the phone account makes the switch to Google visible in the assertion
        // below.
        ContactsSyncAccount.setDefaultContactAccount(DeviceContactsFixture.PHONE_ACCOUNT);
        // Option 2 makes the location toggle start checked, as asserted further down.
        ContactsPreference.getInstance().setSearchLocationOption(2);
        FragmentActivity activity = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(activity, R.id.setting_item_default_account);
        ListView accounts = activity.findViewById(R.id.account_listview);
        // Clicks each row whose display account is GOOGLE. Rows that are not DisplayAccount are
        // skipped.
        for (int i = 0; i < accounts.getCount(); i++) {
            Object row = accounts.getItemAtPosition(i);
            if (row instanceof DisplayAccount && GOOGLE.equals(((DisplayAccount) row).getContactAccount().getAccount())) {
                accounts.performItemClick(null, i, 0);
            }
        }
        assertEquals(GOOGLE, ContactsSyncAccount.getDefaultContactAccount());
        // Back to the settings main screen before the next sub-screen.
        back(activity);

        tap(activity, R.id.setting_item_search_location);
        assertTrue(((ToggleButton) activity.findViewById(R.id.preference_item_location_search_checker)).isChecked());
        // Switching the toggle off stores option 1 in place of 2.
        tap(activity, R.id.preference_item_location_search_checker);
        assertEquals(1, ContactsPreference.getInstance().getSearchLocationOption());
        assertFalse(((ToggleButton) activity.findViewById(R.id.preference_item_location_search_checker)).isChecked());
        back(activity);

        tap(activity, R.id.setting_item_terms);
        tap(activity, R.id.preference_item_location_terms);
        // The location terms open in the mini web browser at a URL ending in the terms-agreement
        // view.
        assertTrue(openedPage(activity).endsWith("m=viewTermAgree2"));
        back(activity);

        tap(activity, R.id.setting_item_customer_service);
        tap(activity, R.id.preference_item_service_help);
        assertTrue(openedPage(activity).contains("serviceMain.nhn"));
        // The send-logs row opens the send-logs screen in the content container.
        assertTrue(tap(activity, R.id.preference_item_send_logs) instanceof SettingSendAppLogFragment);
        tap(activity, R.id.send_button);
        // Here the confirmation is declined with its negative button, and the screen is still
        // expected to end with the fail toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.preference_send_logs_fail_toast), ShadowToast.getTextOfLatestToast());
    }
}
