package com.nhn.android.contacts.functionalservice.sync;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SignInTestBase;
import com.nhn.android.contacts.TestNaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncProviderService;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.functionalservice.backup.sync.BackupSynchronizer;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.contacts.ui.backup.model.BackupPartSyncEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Set-up of the sync tests: the program signed in on its sign-in screen against the sign-in stand-in, the
 * contacts-server stand-in, the device contacts, and the way the system runs a requested sync.
 */
@Config(application = SyncServerTestBase.Host.class, shadows = SyncServerTestBase.PendingSyncs.class)
public abstract class SyncServerTestBase extends SignInTestBase {
    /**
     * Robolectric's content resolver knows active syncs but not pending ones (here nothing is pending),
     * and hands out its own periodic sync list where the system hands a copy.
     */
    @Implements(ContentResolver.class)
    public static class PendingSyncs extends ShadowContentResolver {
        /**
         * Always false: nothing here stays pending between a request and the adapter's run.
         */
        @Implementation
        protected static boolean isSyncPending(Account account, String authority) {
            return false;
        }

        /**
         * A new list on each call, so a caller that changes it leaves the registered periodic
         * syncs as they are.
         */
        @Implementation
        protected static List<PeriodicSync> getPeriodicSyncs(Account account, String authority) {
            return new ArrayList<>(ShadowContentResolver.getPeriodicSyncs(account, authority));
        }
    }

    /** The program's application; the system creates the BackupService it binds at start and hands its binder, Robolectric is told which. */
    public static class Host extends NaverContactsApplication {
        /**
         * Static so the tests reach the one instance the application binds;
         * startedBackupServiceRuns hands starts to it.
         */
        static BackupService backupService;

        @Override
        public void onCreate() {
            // Built and its binder registered before super.onCreate, as the application binds it
            // while starting.
            ServiceController<BackupService> service = Robolectric.buildService(BackupService.class);
            backupService = service.get();
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BackupService.class),
                    backupService.onBind(new Intent()));
            super.onCreate();
            service.create(); // after the application's start, as the system runs a bound service's onCreate
            // Broadcasts sent from here on reach the receivers the manifest declares.
            TestNaverContactsApplication.deliverBroadcastsToManifestReceivers(this);
        }
    }

    private static int handedStarts; // the backup service starts already handed to it

    private static List<Intent> backupServiceStarts() {
        List<Intent> starts = new ArrayList<>();
        for (Intent each : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (each.getComponent().getClassName().equals(BackupService.class.getName())) {
                starts.add(each);
            }
        }
        return starts;
    }

    /** The system hands the start that a screen asked for (maybe after a server answer) to the running backup service; returns when its job is done. */
    protected static void startedBackupServiceRuns() throws Exception {
        // Waits for a start newer than the last one handed; with none it fails after 20 seconds.
        waitFor(() -> backupServiceStarts().size() > handedStarts);
        List<Intent> starts = backupServiceStarts();
        handedStarts = starts.size();
        // Only the latest start is handed; earlier unhanded ones are counted and skipped.
        Intent started = starts.get(starts.size() - 1);
        // The completed count of the service's executor is what shows its job ended; the field is
        // read by reflection.
        Field field = BackupService.class.getDeclaredField("threadPoolExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor jobs = (ThreadPoolExecutor) field.get(Host.backupService);
        // Taken before onStartCommand, so a job that ends at once is still seen.
        long done = jobs.getCompletedTaskCount();
        // Flags 0 and start id 1, as for a plain start.
        Host.backupService.onStartCommand(started, 0, 1);
        waitFor(() -> jobs.getCompletedTaskCount() > done);
    }

    protected ContentResolver resolver;
    protected long friends;
    protected final List<SyncErrorEvent> errors = new ArrayList<>();

    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        resolver = DeviceContactsFixture.setUp();
        ContactsSyncAccount.setDefaultContactAccount(DeviceContactsFixture.PHONE_ACCOUNT); // picked in the first-run setup
        // Registered before sign-in, so errors raised while signing in are kept too.
        EventBusProvider.getEventBus().register(errorListener);
        // each test is a fresh process for the program, but Robolectric keeps statics
        Field initialized = NaverContactsApplication.class.getDeclaredField("isInitializePersistentDataAndCache");
        initialized.setAccessible(true);
        // Reset so this test's start builds the persistent data and cache again instead of keeping
        // the last test's.
        initialized.set(null, false);
        grantEssentialPermissions(); // on the permissions screen, before sign-in
        signInOnTheSignInScreen(null, USER, "right-pass");
        // Sign-in runs on its own thread; it and the first-start data must both be done before a
        // test touches contacts.
        waitFor(() -> LoginHandlerFactory.loginHandler().isLoggedIn());
        waitFor(() -> !ContactsPreference.getInstance().needAppSubDataInitialize()); // the app's data, built at its first start
        // Starts made during sign-in count as handed, so the first startedBackupServiceRuns waits
        // for a new one.
        handedStarts = backupServiceStarts().size();
    }

    @Override
    @After
    public void tearDown() {
        // Unregistered first, so events on the shared bus never reach a finished test's list.
        EventBusProvider.getEventBus().unregister(errorListener);
        super.tearDown();
        DeviceContactsFixture.tearDown();
    }

    private final Object errorListener = new Object() {
        @Subscribe
        public void onSyncError(SyncErrorEvent event) {
            errors.add(event);
        }
    };

    /** Runs the main looper, its clock going with the real one, until the condition holds (sign-in and sync run on their own threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty-second limit; each round moves the looper clock 20 ms and sleeps 20 ms, so
        // delayed posts and other threads both go on.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A last idle runs whatever the final round posted for the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a screen or its latest dialog, a second after it showed (the screens ignore taps that come sooner). */
    protected static void tap(Activity activity, int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = activity.findViewById(id);
        (view != null ? view : ShadowDialog.getLatestDialog().findViewById(id)).performClick();
        // With a true condition this only idles the main looper once, running what the click
        // posted.
        waitFor(() -> true);
    }

    /** The essential permissions, granted on the permissions screen. */
    protected static void grantEssentialPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE);
    }

    /** The app requests a sync; the system then runs the sync adapter's onPerformSync on the sync account with the request's extras. */
    protected void requestedSync() throws Exception {
        grantEssentialPermissions();
        ContactsSyncAccount.setupContactsSyncAccount();
        ContactsSyncAccount.setSyncMode(true); // the sync mode setting
        // Logged before the request, so the device's changes are there when the sync reads them.
        new ChangeProcessor().detectLocalChange();
        ContactsSyncAccount.requestSync(true);
        systemRunsTheRequestedSync();
    }

    /** The sync account's status at the system. */
    protected static ShadowContentResolver.Status syncStatus() {
        Application app = RuntimeEnvironment.getApplication();
        // [0] takes the only account of the app's type.
        Account syncAccount = AccountManager.get(app).getAccountsByType(
                app.getString(com.nhn.android.ncscontacts.R.string.account_type))[0];
        return ShadowContentResolver.getStatus(syncAccount, app.getString(com.nhn.android.ncscontacts.R.string.account_authority));
    }

    /** The system runs the sync adapter's onPerformSync, on the adapter's own thread, on the sync account with the last request's extras. */
    protected static void systemRunsTheRequestedSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account syncAccount = AccountManager.get(app).getAccountsByType(
                app.getString(com.nhn.android.ncscontacts.R.string.account_type))[0];
        String authority = app.getString(com.nhn.android.ncscontacts.R.string.account_authority);
        // The extras of the last requestSync, or those a test put there before the call.
        Bundle extras = syncStatus().syncExtras;

        // each test is a fresh process for the program, but Robolectric keeps statics: drop the last test's adapter
        Field field = ContactsSyncProviderService.class.getDeclaredField("syncAdapter");
        field.setAccessible(true);
        field.set(null, null);
        // Creating the service fills the cleared field with a new adapter, read back below.
        Robolectric.setupService(ContactsSyncProviderService.class);
        final List<Object> finished = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onPartSync(BackupPartSyncEvent event) {
                // Other event types are ignored.
                if (event.getType() == BackupPartSyncEvent.Type.FINISH_PART_SYNC) {
                    finished.add(event);
                }
            }
        };
        // Registered before the thread starts, so a quick finish is not missed.
        EventBusProvider.getEventBus().register(listener);
        AbstractThreadedSyncAdapter adapter = (AbstractThreadedSyncAdapter) field.get(null);
        // No provider client is passed: the adapter gets null.
        Thread syncThread = new Thread(() -> adapter.onPerformSync(syncAccount, extras, authority, null, new SyncResult()));
        syncThread.start(); // on its own thread, as the system runs a sync adapter
        // Both the finish event and the thread's end, as the event can come before onPerformSync
        // returns.
        waitFor(() -> !finished.isEmpty() && !syncThread.isAlive());
        EventBusProvider.getEventBus().unregister(listener);
    }

    /** Kim (in Friends) on the phone, then the first sync: the full sync the first-run setup starts in sync mode. */
    protected long firstSync() {
        // Kim's raw contact id, which the tests change later.
        long kim = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        friends = DeviceContactsFixture.addGroup(resolver, "Friends", kim);
        // Logs the new contact and group as local changes before the full sync reads them.
        new ChangeProcessor().detectLocalChange();
        // Runs on this thread, not through the adapter; process() must return true.
        assertTrue(new BackupSynchronizer(BackupService.Mode.SYNC_ALL, false).process());
        return kim;
    }

    protected List<String> deviceNames() {
        // Refilled so names the sync wrote are read, not what the cache held before.
        ContactCacheManager.getInstance().fillGroupAndContactCache();
        List<String> names = new ArrayList<>();
        for (Contact each : new ContactBO().findAllContacts()) {
            names.add(each.getDisplayName());
        }
        // Sorted so comparisons do not depend on the order contacts come back in.
        Collections.sort(names);
        return names;
    }

}
