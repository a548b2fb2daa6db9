package com.nhn.android.contacts.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.widget.EditText;
import android.widget.ListView;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.sync.SyncJobsTest;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Searching the device contacts by name and by number from the search screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyncJobsTest.Host.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchScreenTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        resolver = DeviceContactsFixture.setUp();
        // the phone account as the current one, as picking it in the drawer does
        NaverContactsApplication.setCurrentContactAccount(
                ContactCacheManager.getInstance().getContactCache().findLocalContactAccount(DeviceContactsFixture.PHONE_ACCOUNT));
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
    }

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void findsByNameAndByNumber() {
        DeviceContactsFixture.addRawContact(resolver, "Hong Gildong", "010-1234-5678");
        DeviceContactsFixture.addRawContact(resolver, "Lee Sunsin", "010-9876-5432");
        ContactCacheManager.getInstance().fillGroupAndContactCache(); // as the app's start fills it
        SearchFragmentActivity activity = Robolectric.buildActivity(SearchFragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditText keyword = (EditText) activity.findViewById(R.id.search_keyword_text);
        ListView list = (ListView) activity.findViewById(R.id.search_list);

        keyword.setText("Sunsin");
        ShadowLooper.idleMainLooper();
        assertEquals("[Lee Sunsin]", names(list).toString());

        keyword.setText("1234");
        ShadowLooper.idleMainLooper();
        assertEquals("[Hong Gildong]", names(list).toString());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SearchContact) {
                names.add(((SearchContact) item).getDisplayName());
            }
        }
        return names;
    }
}
