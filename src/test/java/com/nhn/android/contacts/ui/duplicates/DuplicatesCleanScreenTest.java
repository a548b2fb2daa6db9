/*
 * Adds two identical Kim Min contacts and one Lee Ha, opens DuplicatesCleanActivity, and expects
 * one duplicate group holding the two Kim entries. Selecting all and cleaning must finish the
 * activity with RESULT_OK. Afterwards exactly one of the two Kim contacts must remain, and Lee
 * must be untouched.
 */
package com.nhn.android.contacts.ui.duplicates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.ui.SetupTestApplication;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SetupTestApplication.class)
public class DuplicatesCleanScreenTest {

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void listsTheDuplicatePairAndMergesItWhenChosen() throws Exception {
        // The startup cache fill is awaited before the fixture is installed. The cache is refilled
        // after the three contacts are added, so the screen can find them.
        SetupTestApplication.awaitStartup();
        ContentResolver resolver = DeviceContactsFixture.setUp();
        long first = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        long second = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        long other = DeviceContactsFixture.addRawContact(resolver, "Lee Ha", "010-3333-4444");
        ContactCacheManager.getInstance().fillGroupAndContactCache();

        Activity activity = Robolectric.buildActivity(DuplicatesCleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked after the first idle, so the list assertions below run on a screen that is still
        // open.
        assertFalse(activity.isFinishing());
        ExpandableListView list = activity.findViewById(R.id.duplicates_clean_list);
        // Only the Kim pair forms a group: the two share name and number, while Lee differs in
        // both.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // The toggle-all control checks every entry before cleaning.
        activity.findViewById(R.id.titlebar_duplicates_list_toggle_all_checkbox_layout).performClick();
        activity.findViewById(R.id.toolbar_duplicates_list_clean).performClick();
        // Polls up to 100 times, sleeping 50 ms and idling the main looper each time (about 5 s),
        // until the clean finishes the activity.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        ContactBO contactBO = new ContactBO();
        // Counts how many of the pair still resolve. Exactly one must remain, without fixing which
        // one is kept.
        assertEquals(1, (contactBO.findContact(first) == null ? 0 : 1) + (contactBO.findContact(second) == null ? 0 : 1));
        assertNotNull(contactBO.findContact(other));
    }
}
