/*
 * Each subclass test begins with setUp, which registers the device contacts and call log
 * providers, grants the permissions, adds ACCOUNT with its authenticator, marks the app's account
 * and data set-up as not done, and resets per-process state. The add helpers then write rows
 * through the same resolver. start builds each activity, records its controller for tearDown and
 * settles. The main looper runs paused, so nothing posted to it runs until settle or settleUntil
 * idles it; the count and list helpers then read the outcome.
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
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.sync.SyncJobsTest;
import com.nhn.android.contacts.ui.group.DrawerItem;
import com.nhn.android.contacts.ui.home.HomeFragment;
import com.nhn.android.contacts.ui.home.quickcalls.QuickCallsFragment;
import com.nhn.android.contacts.ui.tutorial.TutorialHelper;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import calllog.standin.DeviceCallLogProvider;
import contacts.standin.DeviceContactsProvider;

/**
 * Start of the main screen's tests on a device account: the device contacts and call log stand-ins,
 * the permissions, a Google account with its authenticator, and helpers that put contacts, groups and
 * calls on the device and start screens. Each test class runs in a JVM of its own.
 */
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = SyncJobsTest.Host.class)
public abstract class DeviceAccountScreensTest {

    /**
     * Owner of every group and raw contact the helpers insert, and the account handed to screens
     * that take a selected local account.
     */
    static final Account ACCOUNT = new Account("me@example.com", "com.google");

    /**
     * Set in setUp after the providers are registered, so every helper insert reaches them.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the providers on the platform's own authorities, so the app's queries through
        // ContactsContract and CallLog reach them.
        Robolectric.buildContentProvider(DeviceContactsProvider.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(DeviceCallLogProvider.class).create(CallLog.AUTHORITY);
        Application application = RuntimeEnvironment.getApplication();
        // Grants, on the application's shadow, the contacts, phone, call log and accounts
        // permissions the screens use.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(application)).addAuthenticator(new AuthenticatorDescription(ACCOUNT.type,
                application.getPackageName(), R.string.addressbook, R.drawable.icon_leftmenu_myphone, 0, 0));
        shadowOf(AccountManager.get(application)).addAccount(ACCOUNT);
        resolver = application.getContentResolver();
        // A first start: the app's own data for the device accounts is built again on the new device.
        ContactsPreference.getInstance().setInitAccountSetting(false);
        ContactsPreference.getInstance().setNeedAppSubDataInitialize(true);
        startedAsANewProcess();
    }

    /**
     * Each test is a start of the program in a new process: the application's once-per-process flag
     * (set by the test that ran before in this JVM) is cleared, so the main screen's activation fills
     * the data and caches again from this test's device contacts; no tutorial step is under way.
     */
    private static void startedAsANewProcess() {
        try {
            // The flag is a private static field, so it is cleared by reflection with a null
            // target. If the field cannot be found the test fails with an AssertionError rather
            // than running on stale state.
            Field initialized = NaverContactsApplication.class.getDeclaredField("isInitializePersistentDataAndCache");
            initialized.setAccessible(true);
            initialized.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TutorialHelper.setCurrentStep(TutorialHelper.TutorialStep.PRIOR_TO_START); // kept in memory only
    }

    /**
     * Inserts a visible group owned by ACCOUNT and returns its row id, parsed from the last path
     * segment of the returned URI.
     */
    long addGroup(String title) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.ACCOUNT_NAME, ACCOUNT.name);
        values.put(ContactsContract.Groups.ACCOUNT_TYPE, ACCOUNT.type);
        values.put(ContactsContract.Groups.TITLE, title);
        values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
        return Long.parseLong(resolver.insert(ContactsContract.Groups.CONTENT_URI, values).getLastPathSegment());
    }

    /**
     * Builds one raw contact with a display name and a phone number as separate data rows. A
     * groupId of 0 or below adds no membership, which is how tests leave a contact outside every
     * group. Returns the raw contact id.
     */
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

    /**
     * Writes one data row of the given MIME type, with the value in the named column. The value is
     * put as a string, so a group id goes in as text.
     */
    void insertData(long rawId, String mimeType, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(column, value);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /**
     * Adds a call log row with only number, type and time. The date is in milliseconds, as the
     * tests pass from System.currentTimeMillis().
     */
    void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Holds each controller start creates, in creation order, for tearDown to take down.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Ends the screens a test started, so their fragments leave the (process-wide) event bus. */
    @After
    public void tearDown() {
        // Takes each screen through pause, stop and destroy in start order, then idles the main
        // looper once so work posted by those callbacks runs before the next test.
        for (ActivityController<?> each : started) {
            each.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Settles once, so data the screen loads in the background is in place when the caller
        // gets the activity.
        settle();
        return controller.get();
    }

    ContactsMainActivity startMain(ContactsDrawerFragment.DrawerMenuType menu) {
        // Stores the drawer menu as the last one used before the screen starts, so HOME or TREE
        // picks the page it opens on.
        ContactsPreference.getInstance().setLateastDrawerMenu(menu);
        return start(ContactsMainActivity.class, null);
    }

    /** Lets background work post its results and runs them. */
    static void settle() {
        // Twenty rounds of idling the paused main looper and then sleeping 50 ms give background
        // threads about a second to post their results. The final idle runs whatever they posted
        // during the last sleep.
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

    /** Settles until the condition holds, for at most 20 seconds. */
    static void settleUntil(java.util.function.BooleanSupplier condition) {
        // Tests the condition before each settle, so it returns at once if the condition already
        // holds. After 20 unmet checks it gives up silently, and the caller's own assertion
        // reports the failure.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    /** The drawer's row of the named item, or -1. */
    public static int rowOf(ListView drawer, String name) {
        // Starts past the header rows and matches only DrawerItem entries by name. The first match
        // wins, so of two items with the same name the upper one is returned.
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof DrawerItem && name.equals(((DrawerItem) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts data rows only: the adapter's count minus header and footer views, or 0 while no
     * adapter is set. With one header, one footer and an adapter count of 4, this gives 2.
     */
    public static int itemCount(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static int count(String table, String selection) {
        // Picks the URI by table name: groups and data map to their own URIs, and any other name,
        // such as raw_contacts, falls to RawContacts. The selection is raw SQL, passed as given.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                "groups".equals(table) ? ContactsContract.Groups.CONTENT_URI
                        : "data".equals(table) ? ContactsContract.Data.CONTENT_URI : ContactsContract.RawContacts.CONTENT_URI,
                null, selection, null, null);
        try {
            // Only the row count is needed; the finally block closes the cursor even if counting
            // throws.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * The quick calls tab is a child fragment of the home fragment, so it is searched among home's
     * children. The test fails if none of them is one.
     */
    static QuickCallsFragment quickCallsTab(ContactsMainActivity activity) {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag(ContactsFragmentTag.FRAGMENT_HOME.getTag());
        for (Fragment each : home.getChildFragmentManager().getFragments()) {
            if (each instanceof QuickCallsFragment) {
                return (QuickCallsFragment) each;
            }
        }
        throw new AssertionError("no quick calls tab");
    }
}
