package com.nhn.android.contacts.ui.works;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.account.WorksAccount;
import com.nhn.android.contacts.functionalservice.works.DlMember;
import com.nhn.android.contacts.functionalservice.works.WorksDl;
import com.nhn.android.contacts.support.util.JacksonConverter;
import com.nhn.android.contacts.ui.firstworkflow.FromStartTestBase;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.works.mailinglist.DlMemberActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Works distribution lists of a domain and a list's members, from the main screen, on the contacts-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorksDlTest extends FromStartTestBase {

    private static int items(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theDomainsListsShowTheUsersOwnOnRequestAndAListOpensWithItsMembers() throws Exception {
        long sales = server.addDl(7, "Sales", "sales@works.example");
        server.addDlMember(7, sales, USER, "Tester Kim", "tester@works.example");
        server.addDlMember(7, sales, null, "Mina Lee", "mina@works.example");
        server.addDlMember(7, server.addDl(7, "Board", "board@works.example"), null, "Jun Park", "jun@works.example");
        ContactsMainActivity main = startToMainScreen(null);

        NaverContactsApplication.setCurrentContactAccount(JacksonConverter.toObject(
                "{\"domainId\":7,\"enterpriseName\":\"Example Works\"}", WorksAccount.class));
        NaverContactsApplication.getCurrentStatus().setGroupInfo(SystemGroupId.DL_GROUP_ID.getGroupId(), GroupCategory.WORKS_DL);
        main.selectedGroupChanged();
        waitFor(() -> main.findViewById(R.id.works_dl_list) != null && items(main.findViewById(R.id.works_dl_list)) == 2);

        main.findViewById(R.id.works_option_check).performClick();
        ListView mine = main.findViewById(R.id.works_dl_list);
        waitFor(() -> items(mine) == 1);
        WorksDl list = (WorksDl) mine.getItemAtPosition(mine.getHeaderViewsCount());
        assertEquals("Sales", list.getName());
        assertEquals(2, list.getCount());

        mine.performItemClick(mine.getChildAt(mine.getHeaderViewsCount()), mine.getHeaderViewsCount(), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DlMemberActivity.class.getName(), open.getComponent().getClassName());
        DlMemberActivity members = Robolectric.buildActivity(DlMemberActivity.class, open).setup().get();
        ListView memberList = members.findViewById(R.id.works_dl_member_list);
        waitFor(() -> memberList.getAdapter() != null && items(memberList) == 2);
        assertEquals("Mina Lee", ((DlMember) memberList.getItemAtPosition(1)).getName());
    }
}
