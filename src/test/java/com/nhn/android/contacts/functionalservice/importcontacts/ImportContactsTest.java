/*
 * Checks that IllegalAccountContactsCopyBO copies a contact stored under another account into the
 * app's phone account, keeping its name and phone.
 */
package com.nhn.android.contacts.functionalservice.importcontacts;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.ContentResolver;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.importcontacts.copycontacts.IllegalAccountContactsCopyBO;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImportContactsTest {

    /**
     * Its account type differs from the fixture's phone account, so its contacts are outside the
     * app's account.
     */
    private static final Account OTHER_ACCOUNT = new Account("old@example.com", "com.example.sync");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = DeviceContactsFixture.setUp();
    }

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void copiesTheContactsOfAnotherAccountIntoTheAppAccount() {
        DeviceContactsFixture.addRawContact(resolver, OTHER_ACCOUNT, "Choi Yun", "010-9999-0000");

        // Arguments are the target account, the source account and an empty map; the result lists
        // the ids of the copies.
        List<Long> copied = IllegalAccountContactsCopyBO.newInstance()
                .run(DeviceContactsFixture.PHONE_ACCOUNT, OTHER_ACCOUNT, new HashMap<Long, Long>());

        assertEquals(1, copied.size());
        ContactDetail copy = new ContactBO().findContactDetail(copied.get(0));
        // The copy belongs to the app's account, not to OTHER_ACCOUNT.
        assertEquals(DeviceContactsFixture.PHONE_ACCOUNT.name, copy.getRawContact().getAccountName());
        assertEquals("Choi Yun", copy.getStructuredName().getDislayName());
        assertEquals("010-9999-0000", copy.getPhones().get(0).getValue());
    }
}
