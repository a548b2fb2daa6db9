package com.nhn.android.contacts.functionalservice.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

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
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.auth.block.LossPhoneBO;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sync jobs against the contacts-server stand-in, signed in through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest extends SyncServerTestBase {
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
