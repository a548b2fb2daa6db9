package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertEquals;

import android.provider.CallLog;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quick calls tab (the home's first tab) shows the numbers called at least three times lately, with their contact. */
@RunWith(RobolectricTestRunner.class)
public class QuickCallsTabTest extends DeviceAccountScreensTest {

    @Test
    public void quickCallsShowTheNumbersCalledLately() {
        addContact("Alice Kim", "010-1111-2222", 0);
        long now = System.currentTimeMillis();
        addCall("01011112222", CallLog.Calls.OUTGOING_TYPE, now - 1000);
        addCall("01011112222", CallLog.Calls.INCOMING_TYPE, now - 2000);
        addCall("01011112222", CallLog.Calls.INCOMING_TYPE, now - 3000);
        addCall("0299998888", CallLog.Calls.INCOMING_TYPE, now - 4000);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);

        GridView quickCalls = (GridView) activity.findViewById(R.id.main_contacts_list);
        ListAdapter adapter = quickCalls.getAdapter();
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
}
