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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import calllog.standin.DeviceCallLogProvider;
import contacts.standin.DeviceContactsProvider;

/**
 * The main screen from its start on contacts of a device account: the list, the drawer's groups,
 * and the home tabs (keypad search by digits, call log).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = SyncJobsTest.Host.class)
public class MainScreenTest {

    static final Account ACCOUNT = new Account("me@example.com", "com.google");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(DeviceContactsProvider.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(DeviceCallLogProvider.class).create(CallLog.AUTHORITY);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(application)).addAuthenticator(new AuthenticatorDescription(ACCOUNT.type,
                application.getPackageName(), R.string.addressbook, R.drawable.icon_leftmenu_myphone, 0, 0));
        shadowOf(AccountManager.get(application)).addAccount(ACCOUNT);
        resolver = application.getContentResolver();
    }

    long addGroup(String title) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.ACCOUNT_NAME, ACCOUNT.name);
        values.put(ContactsContract.Groups.ACCOUNT_TYPE, ACCOUNT.type);
        values.put(ContactsContract.Groups.TITLE, title);
        values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
        return Long.parseLong(resolver.insert(ContactsContract.Groups.CONTENT_URI, values).getLastPathSegment());
    }

    long addContact(String name, String phone, long groupId) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.ACCOUNT_NAME, ACCOUNT.name);
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, ACCOUNT.type);
        long rawId = Long.parseLong(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values).getLastPathSegment());
        insertData(rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
        insertData(rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone);
        if (groupId > 0) {
            insertData(rawId, GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID, String.valueOf(groupId));
        }
        return rawId;
    }

    private void insertData(long rawId, String mimeType, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(column, value);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    private void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }

    static ContactsMainActivity startMain(ContactsDrawerFragment.DrawerMenuType menu) {
        ContactsPreference.getInstance().setLateastDrawerMenu(menu);
        ContactsMainActivity activity = Robolectric.buildActivity(ContactsMainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Lets background work post its results and runs them. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static int itemCount(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listShowsTheContactsAndTheDrawerGroupFiltersThem() {
        long family = addGroup("Family");
        addContact("Alice Kim", "010-1111-2222", family);
        addContact("Bob Lee", "010-3333-4444", 0);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.TREE);

        ListView list = (ListView) activity.findViewById(R.id.contacts_list);
        assertNotNull("contact list shown", list);
        assertEquals(2, itemCount(list));

        ListView drawer = (ListView) activity.findViewById(R.id.drawer_container);
        int familyRow = -1;
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof DrawerItem && "Family".equals(((DrawerItem) item).getName())) {
                familyRow = i;
            }
        }
        assertTrue("group Family in the drawer", familyRow >= 0);
        drawer.performItemClick(null, familyRow, 0);
        settle();

        list = (ListView) activity.findViewById(R.id.contacts_list);
        assertEquals(1, itemCount(list));
    }

    @Test
    public void keypadFindsContactsByDigitsAndCallLogListsCalls() {
        addContact("Alice Kim", "010-1111-2222", 0);
        addCall("01011112222", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis());
        addCall("0299998888", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 1000);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);

        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ContactsFragmentTag.FRAGMENT_HOME.getTag());
        assertNotNull("home shown", home);
        home.showKeypad();
        settle();
        ViewGroup keys = (ViewGroup) activity.findViewById(R.id.dialpad_digits_table);
        for (char digit : "0101111".toCharArray()) {
            clickKey(keys, String.valueOf(digit));
        }
        settle();
        ListView results = (ListView) activity.findViewById(R.id.keypad_contact_list);
        assertEquals(1, itemCount(results));
        assertEquals("Alice Kim", ((KeypadSearchContact) results.getAdapter().getItem(0)).getDisplayName());

        home.hideKeypad();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(HomeFragment.HomeTabType.CALL_LOG.ordinal()).performClick();
        settle();
        ListView calls = (ListView) activity.findViewById(R.id.call_log_list);
        assertEquals(2, itemCount(calls));
    }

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
}
