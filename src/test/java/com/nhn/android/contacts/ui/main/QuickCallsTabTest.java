/*
 * Fills the device contacts and call log through DeviceAccountScreensTest's helpers, opens the
 * main screen on the home tab and reads the quick calls grid's adapter. The first test checks that
 * a contact's number with three recent calls shows up while a number with one call does not. The
 * second enters edit mode with a long press, reads the fragment's private actionMode field by
 * reflection and runs its hide action. It then checks both the blocked quick calls table and the
 * grid. Null adapter items are never counted as shown entries.
 */
package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.provider.CallLog;
import android.view.ActionMode;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.quickcalls.QuickCallsFragment;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The quick calls tab (the home's first tab) shows the numbers called at least three times lately, with their contact;
 * a long press opens its edit mode, whose hide button blocks the checked numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickCallsTabTest extends DeviceAccountScreensTest {

    @Test
    public void quickCallsShowTheNumbersCalledLately() {
        addContact("Alice Kim", "010-1111-2222", 0);
        long now = System.currentTimeMillis();
        // The calls use the number without dashes, yet they must match Alice's dashed contact
        // number. The other number has a single call and no contact, so it is expected to stay
        // out.
        addCall("01011112222", CallLog.Calls.OUTGOING_TYPE, now - 1000);
        addCall("01011112222", CallLog.Calls.INCOMING_TYPE, now - 2000);
        addCall("01011112222", CallLog.Calls.INCOMING_TYPE, now - 3000);
        addCall("0299998888", CallLog.Calls.INCOMING_TYPE, now - 4000);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);

        GridView quickCalls = (GridView) activity.findViewById(R.id.main_contacts_list);
        ListAdapter adapter = quickCalls.getAdapter();
        // Counts the non-null items and keeps the name of the last one seen, so with exactly one
        // item the kept name is the one shown.
        int items = 0;
        String name = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                items++;
                name = ((RawContactsModel) adapter.getItem(i)).getName();
            }
        }
        assertEquals(1, items);
        assertEquals("Alice Kim", name);
    }

    @Test
    public void editModeHidesTheCheckedNumberAndBlocksIt() throws Exception {
        ContactsPreference.getInstance().setTutorialCompleted();
        // Numbers in international form: the app reads them alike whatever the phone's country.
        addContact("Alice Kim", "+82 10-1111-2222", 0);
        addContact("Bob Lee", "+82 2-9999-8888", 0);
        long now = System.currentTimeMillis();
        // Each round adds one call to each number, so after three rounds both have three calls:
        // Alice's 1, 2 and 3 seconds ago, Bob's 2, 4 and 6 seconds ago.
        for (int i = 1; i <= 3; i++) {
            addCall("+821011112222", CallLog.Calls.OUTGOING_TYPE, now - i * 1000);
            addCall("+82299998888", CallLog.Calls.INCOMING_TYPE, now - i * 2000);
        }
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);
        GridView quickCalls = (GridView) activity.findViewById(R.id.main_contacts_list);
        assertEquals(2, shown(quickCalls));
        // The first item's number as displayed, kept to compare with the stored blocked number
        // once spaces and dashes are removed.
        String hidden = ((RawContactsModel) quickCalls.getAdapter().getItem(0)).getFormattedPhoneNumber();

        // A long press on the first cell starts edit mode with that cell checked, which the
        // title's count of 1 confirms.
        quickCalls.getChildAt(0).performLongClick();
        settle();
        // The action mode is reachable only through the fragment's private field, so it is read by
        // reflection.
        Field field = QuickCallsFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        ActionMode editMode = (ActionMode) field.get(quickCallsTab(activity));
        assertEquals(activity.getString(R.string.home_title_edit_count_text, 1), editMode.getTitle().toString());
        // Invokes the menu item with the delete button's id directly, the same as tapping the hide
        // button.
        editMode.getMenu().performIdentifierAction(R.id.actionbar_edit_delete_button, 0);
        settle();

        Cursor blocked = RuntimeEnvironment.getApplication().getContentResolver().query(
                NaverContactsContract.BlockedQuickCall.CONTENT_URI, NaverContactsContract.BlockedQuickCall.COLUMNS, null, null, null);
        try {
            assertEquals(1, blocked.getCount());
            blocked.moveToFirst();
            // Column 1 holds the number without separators, so a displayed "+82 10-1111-2222"
            // would be compared as "+821011112222".
            assertEquals(hidden.replaceAll("[ -]", ""), blocked.getString(1));
        } finally {
            blocked.close();
        }
        // Once the number is blocked, only the other number's item remains in the grid.
        assertEquals(1, shown(quickCalls));
    }

    /**
     * Number of non-null items in the grid's adapter.
     */
    private static int shown(GridView quickCalls) {
        int items = 0;
        for (int i = 0; i < quickCalls.getAdapter().getCount(); i++) {
            items += quickCalls.getAdapter().getItem(i) != null ? 1 : 0;
        }
        return items;
    }
}
