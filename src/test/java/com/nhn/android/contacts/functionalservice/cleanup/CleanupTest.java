/*
 * Tests duplicate detection and merging, the cleanup of contacts missing a name or phone, and two
 * merge edge cases on device contacts from DeviceContactsFixture. Each test gets a fresh fixture
 * from setUp and releases it in tearDown. The contact cache is refilled after contacts are written
 * and before the detector or cleaner reads them. The last two tests check that a merge whose main
 * contact was deleted does not stop later merges, and that a cluster whose contacts are all gone
 * from the cache has no nodes.
 */
package com.nhn.android.contacts.functionalservice.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.AtomizedContactData;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.ContactMerger;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateClusterInfo;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateDetector;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateNodeInfo;
import com.nhn.android.contacts.functionalservice.cleanup.useless.UselessContactCleaner;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanupTest {

    private ContentResolver resolver;
    private final ContactBO contactBO = new ContactBO();

    @Before
    public void setUp() {
        // The resolver returned by the fixture is what the test writes raw contacts through.
        resolver = DeviceContactsFixture.setUp();
    }

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void detectsDuplicatesAndMergesThem() {
        // Two contacts with the same name and phone and one different contact, so exactly one
        // cluster of two is expected.
        long first = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        long second = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        DeviceContactsFixture.addRawContact(resolver, "Lee Ha", "010-3333-4444");
        ContactCacheManager.getInstance().fillGroupAndContactCache();

        List<DuplicateClusterInfo> clusters = new DuplicateDetector(contactBO.findAllContacts()).getDuplicateClusters();
        assertEquals(1, clusters.size());
        DuplicateClusterInfo cluster = clusters.get(0);
        List<DuplicateNodeInfo> nodes = cluster.getChildNodes();
        assertEquals(2, nodes.size());
        // The order of the nodes is not fixed, so their ids are compared as a sum; ids 1 and 2
        // give 3 in either order.
        assertEquals(first + second, nodes.get(0).getId() + nodes.get(1).getId());
        long kept = cluster.getMainNodeId();
        // The detector picks the main node; the other id is the sum minus that one, for example 3
        // − 1 = 2.
        long merged = first + second - kept;

        // The map goes from each kept contact id to the ids merged into it.
        new ContactMerger().mergeAndApplyToDb(Collections.singletonMap(kept, Collections.singletonList(merged)));

        assertNull(contactBO.findContact(merged));
        assertNotNull(contactBO.findContact(kept));
        // Both contacts had the same number, so after merging the kept contact holds it once.
        assertEquals(1, contactBO.findContactDetail(kept).getPhones().size());
    }

    @Test
    public void findsAndDeletesUselessContacts() {
        // One contact has a name but no phone, one has a phone but no name, and one has both.
        long noPhone = DeviceContactsFixture.addRawContact(resolver, "No Phone", null);
        long noName = DeviceContactsFixture.addRawContact(resolver, null, "010-5555-6666");
        long useful = DeviceContactsFixture.addRawContact(resolver, "Park", "010-7777-8888");
        ContactCacheManager.getInstance().fillGroupAndContactCache();

        UselessContactCleaner cleaner = new UselessContactCleaner();
        // Of the three contacts, only one is counted as useless, and the no-name query returns
        // noName.
        assertEquals(1, cleaner.findAllUselessContactCount(contactBO.findAllContacts()));
        assertEquals(Collections.singletonList(noName), cleaner.findNoNameContacts(contactBO.findAllContacts()));

        // Only the contact without a phone is deleted; the nameless one and the full one remain.
        cleaner.cleanNoPhoneContacts(contactBO.findAllContacts());
        assertNull(contactBO.findContact(noPhone));
        assertNotNull(contactBO.findContact(noName));
        assertNotNull(contactBO.findContact(useful));
    }

    @Test
    public void aMissingMergeTargetLeavesTheLaterMergesDone() {
        long kept = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        long merged = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        long deleted = DeviceContactsFixture.addRawContact(resolver, "Lee Ha", "010-3333-4444");
        long leeCopy = DeviceContactsFixture.addRawContact(resolver, "Lee Ha", "010-3333-4444");
        // The main contact of the first merge is deleted before merging; the cache is not refilled
        // in this test.
        contactBO.deleteContact(deleted);
        // LinkedHashMap keeps insertion order, so the merge onto the deleted contact is tried
        // first and the valid merge comes after it.
        LinkedHashMap<Long, List<Long>> mergeTargets = new LinkedHashMap<Long, List<Long>>();
        mergeTargets.put(deleted, Collections.singletonList(leeCopy));
        mergeTargets.put(kept, Collections.singletonList(merged));

        new ContactMerger().mergeAndApplyToDb(mergeTargets);

        // The later merge still took place even though the earlier one had no main contact.
        assertNull(contactBO.findContact(merged));
        assertNotNull(contactBO.findContact(kept));
    }

    @Test
    public void aClusterWhoseContactsAllLeftTheCacheListsNoNodes() {
        long first = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        long second = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        ContactCacheManager.getInstance().fillGroupAndContactCache();
        // A cluster built by hand, with empty data sets for both ids.
        LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster = new LinkedHashMap<Long, HashSet<AtomizedContactData>>();
        cluster.put(first, new HashSet<AtomizedContactData>());
        cluster.put(second, new HashSet<AtomizedContactData>());
        // Both contacts are deleted and the cache refilled, so the cache passed below contains
        // neither id.
        contactBO.deleteContact(first);
        contactBO.deleteContact(second);
        ContactCacheManager.getInstance().fillGroupAndContactCache();

        DuplicateClusterInfo info = new DuplicateClusterInfo(ContactCacheManager.getInstance().getContactCache(), cluster);

        assertEquals(0, info.getChildNodes().size());
    }
}
