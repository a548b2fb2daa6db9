/*
 * Starts group selection directly with the extras the contact list's copy action carries, and
 * checks the outcome in the data table. The main screen is started first, so its activation fills
 * the app's data from this test's device contacts before group selection opens. The group is
 * checked and confirmed with the done button. After that the screen must be finishing and the
 * contact must hold a membership row for the group.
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
import com.nhn.android.contacts.ui.group.DrawerItem;
import com.nhn.android.contacts.ui.home.HomeFragment;
import com.nhn.android.contacts.ui.home.keypad.KeypadSearchContact;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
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

/** Group selection: the contacts handed to it are put into the checked group. */
@RunWith(RobolectricTestRunner.class)
public class GroupSelectionTest extends DeviceAccountScreensTest {

    @Test
    public void groupSelectionPutsTheContactsIntoTheCheckedGroup() {
        long family = addGroup("Family");
        long alice = addContact("Alice Kim", "010-1111-2222", 0);
        startMain(ContactsDrawerFragment.DrawerMenuType.TREE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSelectionActivity.class);
        // SourceContactIdList and SelectedLocalAccount are the keys ContactListEditModeTest reads
        // from the copy action's intent. The request code and the IncludeCurrentGroup flag are
        // passed as given.
        intent.putExtra("IntentRequestCode", 12000);
        intent.putExtra("SourceContactIdList", new long[] {alice});
        intent.putExtra("IncludeCurrentGroup", false);
        intent.putExtra("SelectedLocalAccount", ACCOUNT);
        GroupSelectionActivity activity = start(GroupSelectionActivity.class, intent);

        // The guide text names the contacts being assigned, so it must contain the one contact
        // passed in.
        String guide = ((android.widget.TextView) activity.findViewById(R.id.group_toolbar_select_membership_guide)).getText().toString();
        assertTrue(guide, guide.contains("Alice Kim"));
        ListView groups = (ListView) activity.findViewById(R.id.group_list);
        // The adapter yields group titles as plain strings, and the one group added here must come
        // first.
        assertEquals("Family", groups.getAdapter().getItem(0));
        groups.performItemClick(null, 0, 0);
        activity.findViewById(R.id.group_toolbar_select_membership_done).performClick();
        settle();
        assertTrue(activity.isFinishing());
        // A membership is a data row of the group-membership MIME type whose data1 holds the group
        // row id; data1 is the column GroupMembership.GROUP_ROW_ID names. Exactly one such row
        // means the contact was put in the group once.
        assertEquals(1, count("data", "raw_contact_id = " + alice + " AND mimetype = '" + GroupMembership.CONTENT_ITEM_TYPE
                + "' AND data1 = " + family));
    }
}
