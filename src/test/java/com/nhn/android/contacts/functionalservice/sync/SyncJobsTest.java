package com.nhn.android.contacts.functionalservice.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ComponentName;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.nhn.android.contacts.ContactsApiUrl;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.backup.BackupDownloader;
import com.nhn.android.contacts.functionalservice.backup.BackupUploader;
import com.nhn.android.contacts.functionalservice.trash.TrashBO;
import com.nhn.android.contacts.ui.category.model.CategoryInfo;
import com.nhn.android.contacts.ui.category.presenter.CategoryPresenter;
import com.nhn.android.contacts.ui.trash.TrashContact;
import com.nhn.android.contacts.functionalservice.backup.sync.BackupSynchronizer;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncProviderService;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.ui.backup.model.BackupPartSyncEvent;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.auth.block.LossPhoneBO;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.login.R;
import com.nhn.android.login.proguard.RsaKeyManager;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import signin.standin.SignInServer;
import standin.contactsserver.ContactsServer;

/** The sync jobs against the contacts-server stand-in, signed in through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyncJobsTest.Host.class, shadows = SyncJobsTest.PendingSyncs.class)
public class SyncJobsTest {
    /**
     * Robolectric's content resolver knows active syncs but not pending ones (here nothing is pending),
     * and hands out its own periodic sync list where the system hands a copy.
     */
    @Implements(ContentResolver.class)
    public static class PendingSyncs extends ShadowContentResolver {
        @Implementation
        protected static boolean isSyncPending(Account account, String authority) {
            return false;
        }

        @Implementation
        protected static List<PeriodicSync> getPeriodicSyncs(Account account, String authority) {
            return new ArrayList<>(ShadowContentResolver.getPeriodicSyncs(account, authority));
        }
    }

    /** The program's application; the system hands the BackupService binder it binds at start, Robolectric is told which. */
    public static class Host extends NaverContactsApplication {
        @Override
        public void onCreate() {
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BackupService.class),
                    Robolectric.buildService(BackupService.class).get().onBind(new Intent()));
            super.onCreate();
        }
    }

    private static final String USER = "tester";
    private SignInServer signIn;
    private ContactsServer server;
    private ContentResolver resolver;
    private final List<SyncErrorEvent> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        signIn = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        signIn.addAccount(USER, "right-pass");
        signIn.start();
        server = new ContactsServer(signIn::userOf).start(0);
        System.setProperty("nlogin.server", signIn.url());
        System.setProperty("contacts.api.host", server.getBaseUrl());
        ContactsApiUrl.reset();
        Application app = RuntimeEnvironment.getApplication();
        resolver = DeviceContactsFixture.setUp();
        ContactsSyncAccount.setDefaultContactAccount(DeviceContactsFixture.PHONE_ACCOUNT); // picked in the first-run setup
        EventBusProvider.getEventBus().register(this);
        new RsaKeyManager(app).saveKey(signIn.getKeyName(), signIn.getModulusHex(), signIn.getExponentHex());
        signInOnTheSignInScreen();
    }

    @After
    public void tearDown() {
        EventBusProvider.getEventBus().unregister(this);
        System.clearProperty("contacts.api.host");
        System.clearProperty("nlogin.server");
        server.stop();
        signIn.stop();
        DeviceContactsFixture.tearDown();
    }

    @Subscribe
    public void onSyncError(SyncErrorEvent event) {
        errors.add(event);
    }

    private void signInOnTheSignInScreen() throws InterruptedException {
        NLoginGlobalNormalSignInActivity activity = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class).setup().get();
        ((NLoginGlobalEditView) activity.findViewById(R.id.nloginglobal_normal_signin_textview_id)).setText(USER);
        ((NLoginGlobalEditView) activity.findViewById(R.id.nloginglobal_normal_signin_textview_pw)).setText("right-pass");
        activity.findViewById(R.id.nloginglobal_normal_signin_bt_signin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> LoginHandlerFactory.loginHandler().isLoggedIn());
    }

    /** Idles the main looper until the condition holds (sign-in and sync run on their own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app requests a sync; the system then runs the sync adapter's onPerformSync on the sync account with the request's extras. */
    private void requestedSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the essential permissions, granted on the permissions screen
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE);
        ContactsSyncAccount.setupContactsSyncAccount();
        ContactsSyncAccount.setSyncMode(true); // the sync mode setting
        new ChangeProcessor().detectLocalChange();
        ContactsSyncAccount.requestSync(true);
        Account syncAccount = AccountManager.get(app).getAccountsByType(
                app.getString(com.nhn.android.ncscontacts.R.string.account_type))[0];
        String authority = app.getString(com.nhn.android.ncscontacts.R.string.account_authority);
        Bundle extras = ShadowContentResolver.getStatus(syncAccount, authority).syncExtras;

        // each test is a fresh process for the program, but Robolectric keeps statics: drop the last test's adapter
        Field field = ContactsSyncProviderService.class.getDeclaredField("syncAdapter");
        field.setAccessible(true);
        field.set(null, null);
        Robolectric.setupService(ContactsSyncProviderService.class);
        final List<Object> finished = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onPartSync(BackupPartSyncEvent event) {
                if (event.getType() == BackupPartSyncEvent.Type.FINISH_PART_SYNC) {
                    finished.add(event);
                }
            }
        };
        EventBusProvider.getEventBus().register(listener);
        ((AbstractThreadedSyncAdapter) field.get(null)).onPerformSync(syncAccount, extras, authority, null, new SyncResult());
        waitFor(() -> !finished.isEmpty());
        EventBusProvider.getEventBus().unregister(listener);
    }

    /** Kim (in Friends) on the phone, then the first sync: the full sync the first-run setup starts in sync mode. */
    private long firstSync() {
        long kim = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        DeviceContactsFixture.addGroup(resolver, "Friends", kim);
        new ChangeProcessor().detectLocalChange();
        assertTrue(new BackupSynchronizer(BackupService.Mode.SYNC_ALL, false).process());
        return kim;
    }

    @Test
    public void firstSyncUploadsTheDeviceContactsAndGroups() {
        firstSync();
        assertEquals("Kim Min", server.contactsOf(USER).get(0).path("name").path("firstName").asText());
        assertEquals("Friends", server.groupsOf(USER).get(0).path("name").asText());
    }

    @Test
    public void aContactChangedOnTheDeviceGoesUpOnTheNextSync() throws Exception {
        long kim = firstSync();
        ContentValues name = new ContentValues();
        name.put(StructuredName.GIVEN_NAME, "Kim Minsu");
        name.put(StructuredName.DISPLAY_NAME, "Kim Minsu");
        resolver.update(Data.CONTENT_URI, name, Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                new String[]{String.valueOf(kim), StructuredName.CONTENT_ITEM_TYPE});

        requestedSync();

        assertEquals("Kim Minsu", server.contactsOf(USER).get(0).path("name").path("displayName").asText());
    }

    @Test
    public void aContactChangedOnTheServerComesDown() throws Exception {
        firstSync();
        server.saveContactFromWeb(USER, ((ObjectNode) server.contactsOf(USER).get(0).deepCopy())
                .set("name", new ObjectMapper().readTree("{\"firstName\":\"Kim Minsu\",\"displayName\":\"Kim Minsu\"}")));

        requestedSync();

        assertEquals(Arrays.asList("Kim Minsu"), deviceNames());
    }

    @Test
    public void aServerErrorTakesTheSyncErrorPath() throws Exception {
        firstSync();
        server.maxContacts = 1;
        DeviceContactsFixture.addRawContact(resolver, "Lee Ha", null);

        requestedSync();

        assertEquals(1, server.contactsOf(USER).size());
        assertEquals(Arrays.asList(SyncErrorEvent.SERVER_CONTACTS_LIMIT_OVER), errors);
    }

    @Test
    public void theTrashListsDeletedContactsAndRestoresOne() throws Exception {
        firstSync();
        server.deleteContactFromWeb(USER, 1);
        TrashBO trashBO = new TrashBO();

        List<TrashContact> trash = trashBO.findTrashContacts(trashBO.findTrashContactIds());
        assertEquals("Kim Min", trash.get(0).getContact().getDisplayName());

        trashBO.restoreFromTrashBox(Arrays.asList(trash.get(0).getServerId()));
        requestedSync();

        assertEquals("Kim Min", server.contactsOf(USER).get(0).path("name").path("firstName").asText());
        assertTrue(server.trashOf(USER).isEmpty());
    }

    @Test
    public void syncModeOffLeavesTheNextSyncUnrequested() {
        firstSync();
        ContactsSyncAccount.setupContactsSyncAccount();
        ContactsSyncAccount.setSyncMode(true);
        Application app = RuntimeEnvironment.getApplication();
        Account syncAccount = AccountManager.get(app).getAccountsByType(
                app.getString(com.nhn.android.ncscontacts.R.string.account_type))[0];
        String authority = app.getString(com.nhn.android.ncscontacts.R.string.account_authority);
        int requests = ShadowContentResolver.getStatus(syncAccount, authority).syncRequests;

        ContactsSyncAccount.setSyncMode(false);
        ContactsSyncAccount.requestSync(true);

        assertEquals(requests, ShadowContentResolver.getStatus(syncAccount, authority).syncRequests);
        assertTrue(ContentResolver.getPeriodicSyncs(syncAccount, authority).isEmpty());
    }

    @Test
    public void theCategoryScreenShowsTheServerCounts() throws Exception {
        DeviceContactsFixture.addRawContact(resolver, null, "010-3333-4444");
        firstSync();
        final List<String> shown = new ArrayList<>();
        CategoryPresenter.Display display = (CategoryPresenter.Display) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CategoryPresenter.Display.class}, (proxy, method, args) -> {
                    shown.add(method.getName());
                    return method.getName().equals("getContext") ? RuntimeEnvironment.getApplication()
                            : method.getReturnType() == boolean.class ? false : null;
                });
        CategoryPresenter presenter = new CategoryPresenter(display, true);

        presenter.createList();
        waitFor(() -> shown.contains("showList") || shown.contains("onErrorSelectCategoryList"));

        List<Integer> counts = new ArrayList<>();
        for (CategoryInfo each : presenter.getCategoryList()) {
            counts.add(each.getTotalCount());
        }
        assertEquals(Arrays.asList(1, 1, 0), counts);
    }

    @Test
    public void backupUploadsAndRestoreDownloadsIntoTheDeviceContacts() throws Exception {
        long kim = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        DeviceContactsFixture.addGroup(resolver, "Friends", kim);
        new ChangeProcessor().detectLocalChange(); // as after sign-in

        assertTrue(new BackupUploader().process(false));
        assertEquals("Kim Min", server.contactsOf(USER).get(0).path("name").path("firstName").asText());
        assertEquals("Friends", server.groupsOf(USER).get(0).path("name").asText());

        // the phone loses Kim, and Lee is added on the web: restoring brings both into the device contacts
        resolver.delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, kim), null, null);
        server.saveContactFromWeb(USER, new ObjectMapper().readTree("{\"name\":{\"firstName\":\"Lee Ha\"}}"));
        new ChangeProcessor().detectLocalChange();
        assertTrue(new BackupDownloader().process());

        assertEquals(Arrays.asList("Kim Min", "Lee Ha"), deviceNames());
    }

    private List<String> deviceNames() {
        ContactCacheManager.getInstance().fillGroupAndContactCache();
        List<String> names = new ArrayList<>();
        for (Contact each : new ContactBO().findAllContacts()) {
            names.add(each.getDisplayName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void lostPhoneAndBlockedUserAnswersTakeEffect() {
        String deviceId = ContactsPreference.getInstance().getDeviceUniqueId();
        server.setDeviceStatus(USER, deviceId, 2);
        assertTrue(new LossPhoneBO().isLossPhone());
        new ContactApi().connectForSelectChanged();

        server.setDeviceStatus(USER, deviceId, 1);
        server.setBlocked(USER, true);
        new ContactApi().connectForSelectChanged();

        assertEquals(List.of(SyncErrorEvent.LOSS_MOBILE_DEVICE, SyncErrorEvent.AUTHENTICATION_FAIL), errors);
    }
}
