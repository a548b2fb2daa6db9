/*
 * Tests ContactBO against device contacts from DeviceContactsFixture. It covers reading contacts
 * and a group after a cache fill, and the full life of a contact through add, modify, star and
 * delete. It also covers a server batch that both adds a contact and changes one already mapped.
 * Each test gets a fresh fixture in setUp and releases it in tearDown.
 */
package com.nhn.android.contacts.functionalservice.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.ServerContact;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.group.GroupBO;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactBOTest {

    private ContentResolver resolver;
    private final ContactBO contactBO = new ContactBO();

    @Before
    public void setUp() {
        resolver = DeviceContactsFixture.setUp();
    }

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void readsContactsAndGroupsOfTheDevice() {
        // Lee has no phone and the group holds only Kim.
        long kim = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        DeviceContactsFixture.addRawContact(resolver, "Lee Ha", null);
        long groupId = DeviceContactsFixture.addGroup(resolver, "Friends", kim);

        ContactCacheManager.getInstance().fillGroupAndContactCache();

        List<Contact> all = contactBO.findAllContacts();
        // A contact without a phone is still listed.
        assertEquals(2, all.size());
        Contact contact = contactBO.findContact(kim);
        assertEquals("Kim Min", contact.getDisplayName());
        assertEquals("010-1111-2222", contact.getPhones().get(0).getValue());
        assertEquals("Friends", new GroupBO().findGroup(groupId).getRealName());
        // Compared through ids so the check covers only which contacts are in the group and their
        // order.
        assertEquals(Arrays.asList(kim), ids(contactBO.findContacts(groupId)));
    }

    @Test
    public void createsUpdatesStarsAndDeletesAContact() {
        ContactDetail detail = new ContactDetail(ContactCategory.LOCAL, 0, false);
        detail.setStructuredName(new StructuredName("Park"));
        detail.addPhone(new Phone(0, 0, true, "010-3333-4444", null, PhoneTypeCode.MOBILE));
        // The returned id is used for every later lookup and change.
        long id = contactBO.addContact(DeviceContactsFixture.PHONE_ACCOUNT, detail);

        ContactDetail saved = contactBO.findContactDetail(id);
        assertEquals("Park", saved.getStructuredName().getDislayName());
        assertEquals("010-3333-4444", saved.getPhones().get(0).getValue());

        // The replacement phone keeps the saved phone's id and this contact's id and switches the
        // type to HOME.
        saved.setPhones(Arrays.asList(new Phone(saved.getPhones().get(0).getId(), id, true, "010-5555-6666", null,
                PhoneTypeCode.HOME)));
        contactBO.modifyContact(saved, false, null);
        // Read back from the store, so the change must have been written, not just kept in the
        // object.
        assertEquals("010-5555-6666", contactBO.findContactDetail(id).getPhones().get(0).getValue());

        contactBO.modifyContactsToStarred(Arrays.asList(id));
        // Starring is read back through findContact, which reports it with isStarred.
        assertTrue(contactBO.findContact(id).isStarred());

        contactBO.deleteContact(id);
        // After deletion, findContact returns null instead of failing.
        assertNull(contactBO.findContact(id));
    }


    @Test
    public void aServerBatchWithANewContactMapsTheChangedOneToItsOwnServerContact() {
        long kim = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        // Kim is mapped as synced to server id 200 before the batch arrives.
        new ContactMappingDAO().bulkReplace(Arrays.asList(ContactMapping.createSyncedContactMapping(kim, 200L)));
        // Set before the batch, which adds a contact that no mapping yet covers.
        ContactsSyncAccount.setDefaultContactAccount(DeviceContactsFixture.PHONE_ACCOUNT);
        ContactDetail lee = new ContactDetail(ContactCategory.LOCAL, 0L, false);
        lee.setStructuredName(new StructuredName("Lee Ha"));
        ContactDetail kimMinsu = new ContactDetail(ContactCategory.LOCAL, 0L, false);
        kimMinsu.setStructuredName(new StructuredName("Kim Minsu"));

        // Server id 100 has no mapping and so is new; 200 is Kim's, renamed to Kim Minsu.
        contactBO.modifyFromServer(Arrays.asList(new ServerContact(100L, lee, null, null, null),
                new ServerContact(200L, kimMinsu, null, null, null)));

        // Server id 200 still maps only to Kim; the new contact did not take that mapping over.
        assertEquals(Arrays.asList(kim), new ContactMappingDAO().selectRawContactIdsByServerId(200L));
    }

    /**
     * Returns the contact ids in the list's order; an empty list gives an empty result.
     */
    private static List<Long> ids(List<Contact> contacts) {
        Long[] result = new Long[contacts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = contacts.get(i).getContactId();
        }
        return Arrays.asList(result);
    }
}
