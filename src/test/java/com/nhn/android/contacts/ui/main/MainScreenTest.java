/*
 * Each test seeds contacts, groups or calls through the base class helpers and starts the main
 * screen on the group tree or on home. It then drives views by clicks, menu items, keys or raw
 * touch events. Finally it reads list counts, started intents or provider rows. The keypad tests
 * share typeOnTheKeypad, which opens the keypad on the home fragment and presses digit keys that
 * clickKey finds by tag. Other screens are started with start after startMain has run, and settle
 * runs the background loads between steps.
 */
package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.sync.SyncJobsTest;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.ui.home.HomeFragment;
import com.nhn.android.contacts.ui.home.keypad.KeypadSearchContact;
import com.nhn.android.contacts.ui.search.SearchFragmentActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import com.nhn.android.contacts.ui.common.TouchListView;
import com.nhn.android.contacts.ui.group.change.GroupSelectionActivity;
import com.nhn.android.contacts.ui.group.groupadd.GroupAddDialogFragment;
import com.nhn.android.contacts.ui.group.management.GroupManagementActivity;
import com.nhn.android.contacts.ui.member.starred.StarredAddActivity;
import com.nhn.android.contacts.ui.member.starred.StarredOrderChangeActivity;
import com.nhn.pwe.android.common.ui.PWEInputDialog;

import java.util.ArrayList;
import java.util.List;

import calllog.standin.DeviceCallLogProvider;
import contacts.standin.DeviceContactsProvider;

/**
 * The main screen from its start on contacts of a device account: the list, the drawer's groups,
 * the home tabs (keypad search by digits, call log), group management and starred contacts. The
 * tests may run in any order: each one starts the program afresh (DeviceAccountScreensTest's set-up).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends DeviceAccountScreensTest {

    @Test
    public void listShowsTheContactsAndTheDrawerGroupFiltersThem() {
        long family = addGroup("Family");
        addContact("Alice Kim", "010-1111-2222", family);
        addContact("Bob Lee", "010-3333-4444", 0);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.TREE);

        ListView list = (ListView) activity.findViewById(R.id.contacts_list);
        assertNotNull("contact list shown", list);
        // Both contacts show before any group filter; one is in Family and the other in no group.
        assertEquals(2, itemCount(list));

        ListView drawer = (ListView) activity.findViewById(R.id.drawer_container);
        settleUntil(() -> rowOf(drawer, "Family") >= 0); // the drawer loads its groups on its own thread
        int familyRow = rowOf(drawer, "Family");
        assertTrue("group Family in the drawer", familyRow >= 0);
        // Choosing the group row filters the list down to the single Family member.
        drawer.performItemClick(null, familyRow, 0);
        settle();

        list = (ListView) activity.findViewById(R.id.contacts_list);
        assertEquals(1, itemCount(list));
    }

    @Test
    public void drawerKeepsShowingTheGroupsAfterAGroupChange() {
        addContact("Alice Kim", "010-1111-2222", addGroup("Family"));
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_container);
        settleUntil(() -> rowOf(drawer, "Family") >= 0);

        // Posts the group-change event straight on the process-wide bus. Once the drawer has
        // rebuilt, it must still list Family.
        EventBusProvider.getEventBus().post(ContactsUpdateEvent.GROUP_CHANGED); // the drawer's tree is built again
        settle();
        assertTrue("group Family still in the drawer", rowOf(drawer, "Family") >= 0);
    }

    @Test
    public void keypadFindsContactsByDigitsAndCallLogListsCalls() {
        addContact("Alice Kim", "010-1111-2222", 0);
        // The incoming call's number is the contact's digits without dashes. The missed call is
        // one second older, from a number no contact has, and both must show in the call log.
        addCall("01011112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis());
        addCall("0299998888", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 1000);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);

        // These digits are a prefix of the contact's number, so the keypad search returns exactly
        // that contact.
        HomeFragment home = typeOnTheKeypad(activity, "0101111");
        ListView results = (ListView) activity.findViewById(R.id.keypad_contact_list);
        assertEquals(1, itemCount(results));
        // Keypad results are KeypadSearchContact items, so the name is read from the adapter
        // rather than from a view.
        assertEquals("Alice Kim", ((KeypadSearchContact) results.getAdapter().getItem(0)).getDisplayName());

        // Closes the keypad before switching tabs. The call log tab, found by its HomeTabType
        // ordinal, must list both calls.
        home.hideKeypad();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(HomeFragment.HomeTabType.CALL_LOG.ordinal()).performClick();
        settle();
        ListView calls = (ListView) activity.findViewById(R.id.call_log_list);
        assertEquals(2, itemCount(calls));
    }

    @Test
    public void searchFromHomeStandsByWithTheContactsShown() {
        addContact("Alice Kim", "010-1111-2222", 0);
        addContact("Bob Lee", "010-3333-4444", 0);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);

        // The menu item only records an intent, since Robolectric does not launch started
        // activities. The test builds the search screen from that intent itself.
        shadowOf(activity).clickMenuItem(R.id.menu_search_button);
        Intent search = shadowOf(activity).getNextStartedActivity();
        SearchFragmentActivity searchActivity = start(SearchFragmentActivity.class, search);
        assertEquals(2, itemCount((ListView) searchActivity.findViewById(R.id.search_list)));
    }

    /**
     * Walks each row of the dialpad table and clicks the first key whose tag equals the digit
     * string. A digit with no key fails the test.
     */
    private static void clickKey(ViewGroup keys, String digit) {
        for (int row = 0; row < keys.getChildCount(); row++) {
            ViewGroup keyRow = (ViewGroup) keys.getChildAt(row);
            for (int i = 0; i < keyRow.getChildCount(); i++) {
                if (digit.equals(keyRow.getChildAt(i).getTag())) {
                    keyRow.getChildAt(i).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + digit);
    }


    @Test
    public void groupManagementAddsAGroupAndRefusesABlankName() {
        addContact("Alice Kim", "010-1111-2222", 0);
        startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManagementActivity.class);
        intent.putExtra("SelectedLocalAccount", ACCOUNT);
        // Group management takes the account whose groups it manages as an extra.
        GroupManagementActivity activity = start(GroupManagementActivity.class, intent);

        activity.findViewById(R.id.group_titlebar_new_button).performClick();
        settle();
        DialogFragment dialogFragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(GroupAddDialogFragment.class.getSimpleName());
        // The input dialog belongs to the fragment tagged with GroupAddDialogFragment's simple
        // name.
        PWEInputDialog dialog = (PWEInputDialog) dialogFragment.getDialog();
        dialog.setInputText("   ");
        // The button with the negative id submits the name. A blank entry must keep the dialog
        // open and write no group, and the same dialog then accepts Friends.
        dialog.findViewById(com.nhn.android.welogin.R.id.inputdlg_negative_button).performClick();
        settle();
        assertTrue("dialog stays open on a blank name", dialog.isShowing());
        assertEquals(0, count("groups", "title = 'Friends'"));

        dialog.setInputText("Friends");
        dialog.findViewById(com.nhn.android.welogin.R.id.inputdlg_negative_button).performClick();
        settle();
        // deleted = 0 leaves out rows only marked deleted, so this counts a live group.
        assertEquals(1, count("groups", "title = 'Friends' AND deleted = 0"));
    }

    @Test
    public void starredContactsAreAddedAndReordered() {
        addContact("Alice Kim", "010-1111-2222", 0);
        addContact("Bob Lee", "010-3333-4444", 0);
        startMain(ContactsDrawerFragment.DrawerMenuType.TREE);

        StarredAddActivity add = start(StarredAddActivity.class, null);
        ListView candidates = (ListView) add.findViewById(R.id.starred_add_contacts);
        // Clicks the first two candidates, counting past the headers. After leaving by back, the
        // raw contacts table must show both as starred.
        candidates.performItemClick(null, candidates.getHeaderViewsCount(), 0);
        candidates.performItemClick(null, candidates.getHeaderViewsCount() + 1, 0);
        add.onBackPressed();
        settle();
        assertEquals(2, count("raw_contacts", "starred = 1"));

        StarredOrderChangeActivity order = start(StarredOrderChangeActivity.class, null);
        TouchListView list = (TouchListView) order.findViewById(R.id.starred_contacts_list);
        View first = list.getChildAt(0);
        View grabber = first.findViewById(R.id.starred_contacts_item_sort_anchor);
        // Coordinates are relative to the list. The grab point is the sort anchor's centre inside
        // the first row, and the drop point is the vertical centre of the second row. A down, a
        // move and an up, 10 ms apart, form one drag.
        float x = first.getLeft() + grabber.getLeft() + grabber.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        float y2 = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y2, 0));
        settle();
        // the contact dragged from the top now comes second
        assertEquals("Bob Lee", ((com.nhn.android.contacts.functionalservice.contact.domain.Contact)
                list.getAdapter().getItem(0)).getDisplayName());
    }

    @Test
    public void tappingTheKeypadResultsFooterOpensNothing() {
        addContact("Alice Kim", "010-1111-2222", 0);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);
        typeOnTheKeypad(activity, "0101111");
        ListView results = (ListView) activity.findViewById(R.id.keypad_contact_list);
        // The position just past the data rows is the footer. A null view and id 0 are enough for
        // performItemClick, and no activity may be started.
        results.performItemClick(null, results.getHeaderViewsCount() + itemCount(results), 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Finds home by its fragment tag, shows the keypad and settles so the digit table exists
     * before keys are searched. The second settle runs the search the typed digits start.
     */
    private HomeFragment typeOnTheKeypad(ContactsMainActivity activity, String digits) {
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ContactsFragmentTag.FRAGMENT_HOME.getTag());
        assertNotNull("home shown", home);
        home.showKeypad();
        settle();
        ViewGroup keys = (ViewGroup) activity.findViewById(R.id.dialpad_digits_table);
        for (char digit : digits.toCharArray()) {
            clickKey(keys, String.valueOf(digit));
        }
        settle();
        return home;
    }
}
