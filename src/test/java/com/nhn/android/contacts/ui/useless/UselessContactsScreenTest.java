/*
 * Checks the flow for contacts that have no phone number. The brief screen counts them, its
 * no-phone section opens the list screen for a result, and deleting the one ticked row removes
 * only that contact. The test creates its own device contacts through DeviceContactsFixture and
 * fills the contact cache before any screen starts. It tears the fixture down after each test.
 * Background deletion runs inline, so the outcome can be checked straight after the click.
 */
package com.nhn.android.contacts.ui.useless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.ui.SetupTestApplication;
import com.nhn.android.contacts.ui.useless.view.UselessBriefActivity;
import com.nhn.android.contacts.ui.useless.view.UselessContactsActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = SetupTestApplication.class)
public class UselessContactsScreenTest {

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void briefCountsContactsWithoutPhoneAndTheListDeletesOnlyTheTickedOne() throws Exception {
        SetupTestApplication.awaitStartup();
        ContentResolver resolver = DeviceContactsFixture.setUp();
        long first = DeviceContactsFixture.addRawContact(resolver, "Ahn No Phone", null);
        long second = DeviceContactsFixture.addRawContact(resolver, "Baek No Phone", null);
        long useful = DeviceContactsFixture.addRawContact(resolver, "Park", "010-7777-8888");
        // The cache is filled only after all three contacts exist, so it includes them.
        ContactCacheManager.getInstance().fillGroupAndContactCache();

        Activity brief = Robolectric.buildActivity(UselessBriefActivity.class).setup().get();
        assertFalse(brief.isFinishing());
        // Two of the three contacts lack a phone number, so the count is 2; the one with a number
        // is left out.
        assertEquals("2", ((TextView) brief.findViewById(R.id.preference_section_title_no_phone_number_count)).getText().toString());
        brief.findViewById(R.id.preference_section_title_area_no_phone_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The section click starts UselessContactsActivity for a result. Its intent is reused
        // below to build that screen with the same extras.
        ShadowActivity.IntentForResult opened = shadowOf(brief).getNextStartedActivityForResult();
        assertEquals(UselessContactsActivity.class.getName(), opened.intent.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(UselessContactsActivity.class, opened.intent).setup().get();
        ListView listView = list.findViewById(R.id.useless_contacts_list);
        assertEquals(2, listView.getAdapter().getCount());
        // The test does not fix the row order, so it looks for the first contact. If item 0 has
        // that id the position is 0; otherwise it is 1, since the list was just checked to hold
        // exactly two rows.
        int position = ((Contact) listView.getAdapter().getItem(0)).getContactId() == first ? 0 : 1;
        listView.performItemClick(listView.getChildAt(position), position, position);
        // With the executor set to Runnable::run, paused AsyncTasks run on the calling thread. The
        // delete therefore completes within the click and the idle that follow, before isFinishing
        // is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        list.findViewById(R.id.delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());

        // All three ids are checked, which shows that only the ticked contact went. The other
        // no-phone contact and the one with a number both remain.
        ContactBO contactBO = new ContactBO();
        assertNull(contactBO.findContact(first));
        assertNotNull(contactBO.findContact(second));
        assertNotNull(contactBO.findContact(useful));
    }
}
