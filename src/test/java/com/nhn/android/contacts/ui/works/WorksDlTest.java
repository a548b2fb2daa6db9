/*
 * Walks the Works build from its start to the main screen, then through the drawer to a domain's
 * distribution lists, their members and a group mail. The server is filled first with domain 7, a
 * group under it, and two lists. Sales has two members, one of them the signed-in user; Board has
 * none. rowOf and itemCount, borrowed from DeviceAccountScreensTest, find drawer rows by label and
 * count list items. Each load is awaited before the next step. The test ends by checking the mail
 * intent aimed at the installed mail app.
 */
package com.nhn.android.contacts.ui.works;

import static com.nhn.android.contacts.ui.main.DeviceAccountScreensTest.itemCount;
import static com.nhn.android.contacts.ui.main.DeviceAccountScreensTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.nhn.android.contacts.WorksSignInFromStartTest;
import com.nhn.android.contacts.functionalservice.works.DlMember;
import com.nhn.android.contacts.functionalservice.works.WorksDl;
import com.nhn.android.contacts.ui.firstworkflow.FromStartTestBase;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.works.mailinglist.DlMemberActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The Works build from its start: the drawer's Works account, its distribution lists and their members, on the contacts-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WorksSignInFromStartTest.WorksApplication.class)
public class WorksDlTest extends FromStartTestBase {

    @Test
    public void theDrawerOpensTheDomainsListsTheirMembersAndTheGroupMail() throws Exception {
        server.addWorksDomain(WORKS_USER, 7, "Example Works");
        server.addWorksGroup(7, "Sales team");
        long sales = server.addDl(7, "Sales", "sales@works.example");
        server.addDlMember(7, sales, WORKS_USER, "Tester Kim", "tester@works.example");
        server.addDlMember(7, sales, null, "Mina Lee", "mina@works.example");
        server.addDl(7, "Board", "board@works.example");
        ContactsMainActivity main = startToMainScreen(null);

        ListView drawer = main.findViewById(R.id.drawer_container);
        // Drawer rows appear only after loading, so each index is looked up by label once the row
        // exists rather than assumed.
        waitFor(() -> rowOf(drawer, "Example Works") >= 0);
        // The domain row's view is built from the adapter and its tree-item image area is clicked.
        // The mail-group and team rows are then expected under the domain.
        drawer.getAdapter().getView(rowOf(drawer, "Example Works"), null, drawer)
                .findViewById(R.id.treeview_list_item_image_layout).performClick();
        String mailGroup = main.getString(R.string.works_mailing_group);
        waitFor(() -> rowOf(drawer, mailGroup) >= 0);
        assertTrue("the domain's group", rowOf(drawer, "Sales team") >= 0);
        drawer.performItemClick(null, rowOf(drawer, mailGroup), 0);
        // The domain has two lists, Sales and Board, so the wait is for a count of 2.
        waitFor(() -> main.findViewById(R.id.works_dl_list) != null && itemCount(main.findViewById(R.id.works_dl_list)) == 2);

        ListView lists = main.findViewById(R.id.works_dl_list);
        // Header rows come before the items, so item positions start at the header count. first +
        // 1 is the second list, which the empty member screen below shows to be Board.
        int first = lists.getHeaderViewsCount();
        lists.performItemClick(lists.getChildAt(first + 1), first + 1, 0);
        // The member screen is built from the intent that main started, because Robolectric
        // records the start without launching the activity.
        DlMemberActivity board = Robolectric.buildActivity(DlMemberActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> board.findViewById(R.id.dl_empty_view).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.works_option_check).performClick(); // only the lists the user is on
        // Only Sales includes the signed-in user, so the filtered list falls to 1 and its first
        // item is Sales.
        waitFor(() -> itemCount(lists) == 1);
        assertEquals("Sales", ((WorksDl) lists.getItemAtPosition(first)).getName());
        lists.performItemClick(lists.getChildAt(first), first, 0);
        DlMemberActivity members = Robolectric.buildActivity(DlMemberActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView memberList = members.findViewById(R.id.works_dl_member_list);
        // Sales has two members. Position 1 is expected to hold the one added without a user id.
        waitFor(() -> memberList.getAdapter() != null && itemCount(memberList) == 2);
        assertEquals("Mina Lee", ((DlMember) memberList.getItemAtPosition(1)).getName());

        // A package with the configured mail app's name is installed before the group-mail action.
        // The final intent must name that same package.
        PackageInfo mailApp = new PackageInfo();
        mailApp.packageName = main.getString(R.string.pwe_mail_packagename);
        shadowOf(main.getPackageManager()).installPackage(mailApp);
        main.findViewById(R.id.toolbar_works_dl_group_mail).performClick();
        waitFor(() -> main.findViewById(R.id.toolbar_works_mail_send_button).isShown()
                && itemCount(main.findViewById(R.id.works_dl_list)) > 0);
        ListView choice = main.findViewById(R.id.works_dl_list);
        // The first item after the headers is ticked as the recipient. EXTRA_EMAIL then holds one
        // entry in the form name <address>.
        choice.performItemClick(choice.getChildAt(choice.getHeaderViewsCount()), choice.getHeaderViewsCount(), 0);
        main.findViewById(R.id.toolbar_works_mail_send_button).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(mailApp.packageName, mail.getPackage());
        assertEquals("[Sales <sales@works.example>]", Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }
}
