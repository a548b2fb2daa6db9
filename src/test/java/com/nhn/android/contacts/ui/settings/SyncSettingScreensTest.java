/*
 * Drives the sync settings on their screens and checks what the next sync does. SyncServerTestBase
 * supplies the server, the first sync, tap, waitFor and the device and backup helpers. confirm
 * opens settings, taps a path of controls and answers the confirmation. Three cases are covered.
 * With sync mode off, a requested sync adds no request and no periodic sync. A resync shows the
 * server's category counts and brings the web-saved contact down without duplicating anything on
 * the server. A tap on the header row of a category's contact list keeps that list open.
 */
package com.nhn.android.contacts.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.sync.SyncServerTestBase;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.util.Arrays;

/** The sync mode and resync settings, driven on their screens, and what the next sync then does. */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingScreensTest extends SyncServerTestBase {

    /**
     * Set by confirm and read by the tests afterwards to find the screens' views.
     */
    private FragmentActivity settings;

    /** The settings screen, then the OK of the confirmation that the given control asks. */
    private void confirm(int... path) throws InterruptedException {
        // Permissions are granted before the screen is built.
        grantEssentialPermissions();
        settings = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        // Each id is tapped in order, so path lists the rows from the main screen down to the
        // control.
        for (int each : path) {
            tap(settings, each);
        }
        // Answered once, after the last tap of the path.
        tap(settings, R.id.alertex_negative_button);
    }

    @Test
    public void syncModeTurnedOffOnItsScreenLeavesTheNextSyncUnrequested() throws Exception {
        firstSync();
        // Sets up the sync account so the account manager returns one of the app's type; the first
        // of them is used.
        ContactsSyncAccount.setupContactsSyncAccount();
        Application app = RuntimeEnvironment.getApplication();
        Account syncAccount = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))[0];
        String authority = app.getString(R.string.account_authority);
        // The request count before the setting changes, compared again at the end.
        int requests = ShadowContentResolver.getStatus(syncAccount, authority).syncRequests;

        confirm(R.id.setting_item_sync, R.id.preference_item_sync_mode_checker);
        ContactsSyncAccount.requestSync(true);

        // Asked for after sync mode is off, the sync leaves the count unchanged, so no sync
        // request was made.
        assertEquals(requests, ShadowContentResolver.getStatus(syncAccount, authority).syncRequests);
        assertTrue(ContentResolver.getPeriodicSyncs(syncAccount, authority).isEmpty());
    }

    @Test
    public void resyncOnItsScreenShowsTheCategoryCountsAndBringsTheServerContactsDownOnce() throws Exception {
        firstSync();
        // A contact saved through the web, so the server holds one more than the first sync
        // brought down.
        server.saveContactFromWeb(USER, new ObjectMapper().readTree("{\"name\":{\"firstName\":\"Lee Ha\"}}"));

        confirm(R.id.setting_item_customer_service, R.id.preference_item_resync, R.id.setting_resync_button);
        waitFor(() -> settings.findViewById(R.id.category_list) != null
                && ((ListView) settings.findViewById(R.id.category_list)).getCount() > 0
                && settings.findViewById(R.id.category_download_start_button).isEnabled()); // the server's categories, not the ones shown while loading
        TextView normal = (TextView) ((ListView) settings.findViewById(R.id.category_list)).getAdapter()
                .getView(0, null, null).findViewById(R.id.category_item_title);
        // The first category's title, built from the format string with 2 and 2, which agrees with
        // the two server contacts checked at the end.
        assertEquals(settings.getString(R.string.select_category_normal_item_text, 2, 2), normal.getText().toString());

        tap(settings, R.id.category_download_start_button);
        waitFor(settings::isFinishing); // on to the backup view
        // Runs the backup service the download started.
        startedBackupServiceRuns();

        assertEquals(Arrays.asList("Kim Min", "Lee Ha"), deviceNames());
        // The server still holds two contacts, so the download did not send the device's copies
        // back as new ones.
        assertEquals(2, server.contactsOf(USER).size());
    }

    @Test
    public void aTapOnTheHeaderOfACategorysContactListLeavesTheListOpen() throws Exception {
        firstSync();

        confirm(R.id.setting_item_customer_service, R.id.preference_item_resync, R.id.setting_resync_button);
        waitFor(() -> settings.findViewById(R.id.category_list) != null
                && ((ListView) settings.findViewById(R.id.category_list)).getCount() > 0
                && settings.findViewById(R.id.category_download_start_button).isEnabled());
        ListView categories = (ListView) settings.findViewById(R.id.category_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list ignores taps that come sooner
        // Opens the first category's contact list.
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        waitFor(() -> settings.findViewById(R.id.contacts_list) != null && settings.findViewById(R.id.contacts_list).isShown());
        ListView contacts = (ListView) settings.findViewById(R.id.contacts_list);

        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0); // the list's header row

        waitFor(() -> true);
        // The header tap must not close the contact list.
        assertTrue(contacts.isShown());
    }
}
