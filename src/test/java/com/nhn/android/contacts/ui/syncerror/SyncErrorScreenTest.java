/*
 * Checks that a server-side sync error reaches two places on the running main screen: the
 * collected error list and a dialog. The steps run in a fixed order: a first sync, then a lower
 * server limit, then a new device contact, then the main activity, and only then the requested
 * sync. The server, resolver, USER, errors and sync helpers all come from SyncServerTestBase.
 */
package com.nhn.android.contacts.ui.syncerror;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.sync.SyncServerTestBase;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A sync error that the server answers shows on the screen in front (the program's sync-error warning). */
@RunWith(RobolectricTestRunner.class)
public class SyncErrorScreenTest extends SyncServerTestBase {

    @Test
    public void aServerErrorShowsItsWarningOnTheScreenInFront() throws Exception {
        firstSync();
        // With maxContacts at 1, the device contact added next cannot be stored. The server keeps
        // a single contact, as the size check below expects, and reports
        // SERVER_CONTACTS_LIMIT_OVER.
        server.maxContacts = 1;
        DeviceContactsFixture.addRawContact(resolver, "Lee Ha", null);
        grantEssentialPermissions();
        ContactsMainActivity main = Robolectric.buildActivity(ContactsMainActivity.class).setup().get();

        requestedSync();
        waitFor(() -> true);

        assertEquals(1, server.contactsOf(USER).size());
        assertEquals(Arrays.asList(SyncErrorEvent.SERVER_CONTACTS_LIMIT_OVER), errors);
        // The dialog text is compared with the string resource, not with fixed wording, so the
        // check holds in any locale the resource covers.
        assertEquals(main.getString(R.string.warning_server_contact_max_limit),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertex_comment)).getText().toString());
    }
}
