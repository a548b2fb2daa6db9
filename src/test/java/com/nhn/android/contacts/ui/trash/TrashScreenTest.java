package com.nhn.android.contacts.ui.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.sync.SyncServerTestBase;
import com.nhn.android.contacts.ui.group.DrawerItem;
import com.nhn.android.contacts.ui.group.DrawerItemType;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The trash screen, opened from the main screen's drawer in sync mode. */
@RunWith(RobolectricTestRunner.class)
public class TrashScreenTest extends SyncServerTestBase {

    @Test
    public void theTrashScreenListsDeletedContactsAndRestoresOne() throws Exception {
        firstSync();
        // Deletes contact 1 on the web, so it sits in the server's trash.
        server.deleteContactFromWeb(USER, 1);
        grantEssentialPermissions();
        ContactsSyncAccount.setupContactsSyncAccount(); // in the first-run setup
        ContactsMainActivity main = Robolectric.buildActivity(ContactsMainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_container);
        // Clicks every drawer item of type LOCAL_TRASH; other items are skipped.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof DrawerItem && ((DrawerItem) item).getItemType() == DrawerItemType.LOCAL_TRASH) {
                drawer.performItemClick(null, i, 0);
            }
        }
        waitFor(() -> true);
        systemRunsTheRequestedSync(); // the screen asks for one
        // Waits until the list holds a TrashContact, not the rows shown while loading.
        waitFor(() -> main.findViewById(R.id.trash_contacts_list) != null
                && ((ListView) main.findViewById(R.id.trash_contacts_list)).getItemAtPosition(0) instanceof TrashContact);
        ListView trash = (ListView) main.findViewById(R.id.trash_contacts_list);
        assertEquals("Kim Min", ((TrashContact) trash.getItemAtPosition(0)).getContact().getDisplayName());

        trash.performItemClick(null, 0, 0);
        // The count before the restore; the wait below needs it to go up.
        int requests = syncStatus().syncRequests;
        tap(main, R.id.trash_partial_restore_button);
        waitFor(() -> syncStatus().syncRequests > requests); // the restore is logged, and a sync asked for, on a pool thread
        systemRunsTheRequestedSync();

        // The restored contact is back on the server, the trash is empty, and the device holds it
        // once.
        assertEquals("Kim Min", server.contactsOf(USER).get(0).path("name").path("firstName").asText());
        assertTrue(server.trashOf(USER).isEmpty());
        assertEquals(Arrays.asList("Kim Min"), deviceNames());
    }
}
