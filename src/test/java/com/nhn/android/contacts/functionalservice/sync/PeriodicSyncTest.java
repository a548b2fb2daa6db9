/*
 * Drives one periodic sync end to end. After the first full sync, a contact is added on the device
 * and the server's copy of the first contact is renamed. The sync adapter is then run with the
 * extras of the periodic sync that the first sync registered. The test checks that the user is
 * still signed in afterwards, and that the device and the server end up with the same two names.
 */
package com.nhn.android.contacts.functionalservice.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The periodic sync that the first full sync registers, run by the system for a signed-in user (the sync signs in again first). */
@RunWith(RobolectricTestRunner.class)
public class PeriodicSyncTest extends SyncServerTestBase {
    @Test
    public void thePeriodicSyncSendsAndBringsChangesAndTheUserStaysSignedIn() throws Exception {
        // Adds Kim Min and the Friends group, then runs the full sync, which registers the
        // periodic sync read further down.
        firstSync();
        // A change only the device knows about, which the sync has to send up.
        DeviceContactsFixture.addRawContact(resolver, "Lee Jun", "010-3333-4444");
        // A change only the server knows about: its first contact is copied, renamed and saved as
        // if edited on the web.
        server.saveContactFromWeb(USER, ((ObjectNode) server.contactsOf(USER).get(0).deepCopy())
                .set("name", new ObjectMapper().readTree("{\"firstName\":\"Kim Minsu\",\"displayName\":\"Kim Minsu\"}")));
        Application app = RuntimeEnvironment.getApplication();
        // The first account of the program's account type is the account the periodic sync was
        // registered on.
        Account syncAccount = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))[0];
        // its period has come: the system runs it with the extras it was registered with
        syncStatus().syncExtras = ContentResolver.getPeriodicSyncs(syncAccount, app.getString(R.string.account_authority)).get(0).extras;

        systemRunsTheRequestedSync(); // returns on FINISH_PART_SYNC

        assertTrue(LoginHandlerFactory.loginHandler().isLoggedIn());
        List<String> serverNames = new ArrayList<>();
        for (JsonNode each : server.contactsOf(USER)) {
            serverNames.add(each.path("name").path("displayName").asText());
        }
        // Sorted so the server's order does not matter; deviceNames sorts the device names the
        // same way.
        Collections.sort(serverNames);
        // Kim Minsu in place of Kim Min shows that the server's rename came down; Lee Jun shows
        // that the device's new contact went up.
        assertEquals(Arrays.asList("Kim Minsu", "Lee Jun"), serverNames);
        assertEquals(Arrays.asList("Kim Minsu", "Lee Jun"), deviceNames());
    }
}
