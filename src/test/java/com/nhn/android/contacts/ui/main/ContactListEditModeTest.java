/*
 * Puts contacts and groups on the device through the base class and starts the main screen on the
 * group tree. The tests then act through real views and dialogs and read the outcome from the
 * contacts provider, the list adapter or the intent the screen starts. editList switches the list
 * to edit mode and checks the leading rows, and contactAt reads the ids those rows hold. Both
 * count rows from past the header views, so row 0 is always the first contact. settle runs the
 * background loads between steps.
 */
package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.ui.group.change.GroupSelectionActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contact list's edit mode (multi-select) from the main screen: the checked contacts are deleted or
 * handed to group selection; a group's contacts are messaged through the SMS app.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListEditModeTest extends DeviceAccountScreensTest {

    /**
     * Checks the first n contact rows in order. A row's view is found among the visible children
     * by subtracting the first visible position, since child indexes start at the first row on
     * screen. With one header and nothing scrolled, the second contact sits at position 2 and
     * child 2.
     */
    private ListView editList(ContactsMainActivity activity, int checked) {
        activity.findViewById(R.id.toolbar_contacts_list_edit).performClick();
        // Runs the work posted by the mode switch before any row is clicked.
        settle();
        ListView list = (ListView) activity.findViewById(R.id.contacts_list);
        for (int i = 0; i < checked; i++) {
            int position = list.getHeaderViewsCount() + i;
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        }
        return list;
    }

    /**
     * Reads the contact id behind a data row, counting from after the headers whatever their
     * number.
     */
    private static long contactAt(ListView list, int row) {
        return ((Contact) list.getItemAtPosition(list.getHeaderViewsCount() + row)).getContactId();
    }

    @Test
    public void checkedContactsAreDeleted() {
        addContact("Alice Kim", "010-1111-2222", 0);
        addContact("Bob Lee", "010-3333-4444", 0);
        addContact("Carol Park", "010-5555-6666", 0);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        editList(activity, 2);

        activity.findViewById(R.id.toolbar_contacts_edit_delete).performClick();
        // Confirms the delete through the dialog button with the negative id. Afterwards only the
        // unchecked third contact is left undeleted, both in the provider and in the list.
        ShadowDialog.getLatestDialog().findViewById(com.nhn.pwe.android.common.R.id.alertex_negative_button).performClick();
        settle();
        assertEquals(1, count("raw_contacts", "deleted = 0"));
        assertEquals(1, itemCount((ListView) activity.findViewById(R.id.contacts_list)));
    }

    @Test
    public void checkedContactsGoToGroupSelection() {
        addGroup("Family");
        addContact("Alice Kim", "010-1111-2222", 0);
        addContact("Bob Lee", "010-3333-4444", 0);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        ListView list = editList(activity, 2);

        activity.findViewById(R.id.toolbar_contacts_edit_copy).performClick();
        settle();
        // The copy action starts group selection, so the test reads the started intent. It
        // compares the ids of the two checked rows, in list order, and the account passed along.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupSelectionActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new long[] {contactAt(list, 0), contactAt(list, 1)}, started.getLongArrayExtra("SourceContactIdList"));
        assertEquals(ACCOUNT, started.getParcelableExtra("SelectedLocalAccount"));
    }

    @Test
    public void groupMessageGoesToTheSmsAppWithTheGroupsNumbers() {
        long family = addGroup("Family");
        addContact("Alice Kim", "010-1111-2222", family);
        addContact("Bob Lee", "010-3333-4444", family);
        addContact("Carol Park", "010-5555-6666", 0);
        // Declares a compose activity that answers SENDTO with the smsto scheme and the default
        // category, so the message intent has somewhere to resolve.
        ComponentName smsApp = new ComponentName("org.example.sms", "org.example.sms.Compose");
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("smsto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(smsApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(smsApp, sendTo);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_container);
        settleUntil(() -> rowOf(drawer, "Family") >= 0); // the drawer loads its groups on its own thread
        // The drawer selects by position; a null view is enough for the click.
        drawer.performItemClick(null, rowOf(drawer, "Family"), 0);
        // Settles up to ten times, until the list shows the group's two members. The third contact
        // is outside the group and must not appear.
        for (int i = 0; i < 10 && itemCount((ListView) activity.findViewById(R.id.contacts_list)) != 2; i++) {
            settle(); // the group's contacts load in the background
        }

        activity.findViewById(R.id.toolbar_contacts_list_group_connect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_menu_group_message).performClick();
        settle();
        activity.findViewById(R.id.send_button).performClick();
        settle();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The recipients travel in the smsto URI's scheme-specific part. Both group numbers must
        // be there, and the number of the contact outside the group must not.
        String recipients = sms.getData().getSchemeSpecificPart();
        assertTrue(recipients, recipients.contains("010-1111-2222") && recipients.contains("010-3333-4444"));
        assertTrue(recipients, !recipients.contains("010-5555-6666"));
    }

    @Test
    public void tappingTheFooterRowInEditModeKeepsTheCheckedContacts() {
        addContact("Alice Kim", "010-1111-2222", 0);
        addContact("Bob Lee", "010-3333-4444", 0);
        NaverContactsApplication.initCurrentGroupInfo(); // all contacts, whatever group a test before chose
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        ListView list = editList(activity, 1);
        // The first position past the data rows, where the footer row sits; one of the two
        // contacts is checked before the tap.
        int footer = list.getHeaderViewsCount() + itemCount(list);

        // If the footer tap unchecked the contact, the delete below would remove nothing and two
        // would remain. Exactly one left means the checked set survived.
        list.performItemClick(list.getChildAt(footer - list.getFirstVisiblePosition()), footer, 0);
        settle();
        activity.findViewById(R.id.toolbar_contacts_edit_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.nhn.pwe.android.common.R.id.alertex_negative_button).performClick();
        settle();
        assertEquals(1, count("raw_contacts", "deleted = 0"));
    }
}
