/*
 * Runs SearchBO under Robolectric against two device contacts written through the device-contacts
 * fixture. It checks name search, number search by search type, and that a keyword with a dash
 * finds no number. Each test begins with setUp, which writes both contacts and then fills the
 * contact cache. Each test ends with the fixture's tearDown.
 */
package com.nhn.android.contacts.functionalservice.search;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchBOTest {

    private final SearchBO searchBO = new SearchBO();

    @Before
    public void setUp() {
        ContentResolver resolver = DeviceContactsFixture.setUp();
        DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        DeviceContactsFixture.addRawContact(resolver, "Lee Ha", "010-3333-1111");
        // Filled only after both contacts are written, so the cache is built with both of them in
        // place.
        ContactCacheManager.getInstance().fillGroupAndContactCache();
    }

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void findsLocalContactsByName() {
        // "min" matches only "Kim Min", and that hit is typed as a NAME match.
        List<SearchContact> result = searchBO.searchLocalContacts("min");
        assertEquals(1, result.size());
        assertEquals("Kim Min", result.get(0).getDisplayName());
        assertEquals(ContactSearchType.NAME, result.get(0).getContactSearchType());
    }

    @Test
    public void keypadFindsLocalContactsByNumber() {
        // The digits 3333 appear only in Lee Ha's number.
        List<SearchContact> result = searchBO.searchLocalContactsWithSearchType("3333", ContactSearchType.PHONE);
        assertEquals(1, result.size());
        assertEquals("Lee Ha", result.get(0).getDisplayName());
        // "1111" occurs in both numbers, 010-1111-2222 and 010-3333-1111, so both contacts are
        // found.
        assertEquals(2, searchBO.searchLocalContactsWithSearchType("1111", ContactSearchType.PHONE).size());
    }

    @Test
    public void aKeywordWithADashFindsNoNumberAndBreaksNoHighlight() {
        // the highlight counts the keyword without its spaces only, so the search may not drop the dash either
        assertEquals(0, searchBO.searchLocalContacts("22-22").size());
    }
}
