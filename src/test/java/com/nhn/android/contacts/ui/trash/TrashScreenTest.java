/*
 * Drives the trash screen against the test server. A contact is deleted on the server side, the
 * main activity starts, and the drawer's LOCAL_TRASH entry opens the trash list.
 * openTrashWithAContactDeletedOnTheWeb brings both tests to the point where the first list row is
 * a TrashContact. One test restores that row and checks the server, the server's trash and the
 * device. The other forces a reload and counts the rows. Syncs that the screen asks for are run by
 * the tests themselves through systemRunsTheRequestedSync.
 */
package com.nhn.android.contacts.ui.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.widget.ListView;

import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.sync.SyncServerTestBase;
import com.nhn.android.contacts.ui.group.DrawerItem;
import com.nhn.android.contacts.ui.group.DrawerItemType;
import com.nhn.android.contacts.ui.main.ContactsFragmentTag;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The trash screen, opened from the main screen's drawer in sync mode. */
@RunWith(RobolectricTestRunner.class)
public class TrashScreenTest extends SyncServerTestBase {

    @Test
    public void theTrashScreenListsDeletedContactsAndRestoresOne() throws Exception {
        ContactsMainActivity main = openTrashWithAContactDeletedOnTheWeb();
        ListView trash = (ListView) main.findViewById(R.id.trash_contacts_list);
        assertEquals("Kim Min", ((TrashContact) trash.getItemAtPosition(0)).getContact().getDisplayName());

        // Ticks row 0 so that the partial restore acts on that contact.
        trash.performItemClick(null, 0, 0);
        // The request count is read before the tap. The wait below then needs a new request; one
        // made earlier would satisfy it at once.
        int requests = syncStatus().syncRequests;
        tap(main, R.id.trash_partial_restore_button);
        waitFor(() -> syncStatus().syncRequests > requests); // the restore is logged, and a sync asked for, on a pool thread
        systemRunsTheRequestedSync();

        // A restore moves the contact out of the server's trash, back into its contact list and
        // down to the device, so all three places are checked.
        assertEquals("Kim Min", server.contactsOf(USER).get(0).path("name").path("firstName").asText());
        assertTrue(server.trashOf(USER).isEmpty());
        assertEquals(Arrays.asList("Kim Min"), deviceNames());
    }

    @Test
    public void aRefreshAfterTheListLoadedShowsEachDeletedContactOnce() throws Exception {
        ContactsMainActivity main = openTrashWithAContactDeletedOnTheWeb();

        // a restore this screen did not start marks the list stale; closing the drawer reloads it
        ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.TRASH_RESTORE_SUCCESS);
        waitFor(() -> true);
        TrashFragment fragment = (TrashFragment) main.getSupportFragmentManager().findFragmentByTag(ContactsFragmentTag.FRAGMENT_TRASH.getTag());
        // Calling onSlidingDrawerClosed directly plays the drawer closing. The broadcast has just
        // marked the list stale, so this starts the reload.
        fragment.onSlidingDrawerClosed();
        // The reload asks for a sync, which is run here so its answer reaches the screen.
        systemRunsTheRequestedSync();
        // loadMoreTask is private in TrashFragment. It is read by reflection so the wait can end
        // only when the page load started after the sync has finished.
        Field task = TrashFragment.class.getDeclaredField("loadMoreTask");
        task.setAccessible(true);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() // the sync's answer is handled, a page load started
                && ((AsyncTask<?, ?, ?>) get(task, fragment)).getStatus() == AsyncTask.Status.FINISHED);
        ListView trash = (ListView) main.findViewById(R.id.trash_contacts_list);

        // Only TrashContact rows are counted, since the list may hold other row types. One deleted
        // contact shown after the reload gives 1; listing it again on top of the loaded page would
        // give 2.
        int rows = 0;
        for (int i = 0; i < trash.getCount(); i++) {
            rows += trash.getItemAtPosition(i) instanceof TrashContact ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    /**
     * Wraps Field.get so it can be called inside a lambda condition with no throws clause. The
     * checked IllegalAccessException becomes an AssertionError that fails the test.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Syncs once, deletes the user's contact 1 on the server, then opens the main screen and the
     * trash through the drawer. It returns once the trash list's first row is a TrashContact.
     */
    private ContactsMainActivity openTrashWithAContactDeletedOnTheWeb() throws Exception {
        firstSync();
        server.deleteContactFromWeb(USER, 1);
        grantEssentialPermissions();
        ContactsSyncAccount.setupContactsSyncAccount(); // in the first-run setup
        ContactsMainActivity main = Robolectric.buildActivity(ContactsMainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_container);
        // Clicks every drawer item of type LOCAL_TRASH. If there is none, nothing opens and the
        // final wait is never met.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof DrawerItem && ((DrawerItem) item).getItemType() == DrawerItemType.LOCAL_TRASH) {
                drawer.performItemClick(null, i, 0);
            }
        }
        waitFor(() -> true);
        systemRunsTheRequestedSync(); // the screen asks for one
        waitFor(() -> main.findViewById(R.id.trash_contacts_list) != null
                && ((ListView) main.findViewById(R.id.trash_contacts_list)).getItemAtPosition(0) instanceof TrashContact);
        return main;
    }
}
