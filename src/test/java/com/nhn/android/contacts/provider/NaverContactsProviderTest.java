/*
 * Exercises several local stores on the device contacts fixture in one test: the account
 * repository, the starred-contact DAO, the quick-call cache and the quick-call block list. setUp
 * installs the fixture and keeps the ContentResolver it returns, which the cache and the blocker
 * are built on. tearDown removes the fixture after the test.
 */
package com.nhn.android.contacts.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.contact.StarredContact;
import com.nhn.android.contacts.functionalservice.contact.StarredContactDAO;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.quickcalls.model.QuickCallBlocker;
import com.nhn.android.contacts.ui.home.quickcalls.model.QuickCallCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NaverContactsProviderTest {

    /**
     * Resolver returned by the fixture. QuickCallCache and QuickCallBlocker take it, while the DAO
     * and the account repository are built without it.
     */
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
    public void keepsAccountsStarredOrderQuickCallCacheAndBlockList() {
        assertTrue(new ContactAccountRepository().findLocalRawAccounts().contains(DeviceContactsFixture.PHONE_ACCOUNT));

        StarredContactDAO starredContactDAO = new StarredContactDAO();
        // Inserted as 7 then 5, and the read-back below expects 5 before 7, the reverse of
        // insertion order. Both the ids and the second arguments (0 before 1) sort that way.
        starredContactDAO.bulkReplace(Arrays.asList(new StarredContact(7, 1), new StarredContact(5, 0)));
        List<StarredContact> starred = starredContactDAO.selectAll();
        assertEquals(5, starred.get(0).getRawContactId());
        assertEquals(7, starred.get(1).getRawContactId());

        QuickCallCache cache = new QuickCallCache(resolver);
        cache.replaceCaches(Arrays.asList(new RawContactsModel(3, 3, "Kim", "010-1234-5678", 2, true),
                new RawContactsModel(4, 4, "Lee", "010-8765-4321", 2, false)));
        List<RawContactsModel> cached = cache.getCaches();
        // Only the names are compared, in the order passed to replaceCaches. The starred flag is
        // checked on the first entry alone, the one built with true.
        assertEquals(Arrays.asList("Kim", "Lee"), Arrays.asList(cached.get(0).getName(), cached.get(1).getName()));
        assertTrue(cached.get(0).isStarred());

        QuickCallBlocker blocker = new QuickCallBlocker(resolver);
        blocker.addBlockedQuickCalls(Collections.singletonList(new RawContactsModel("010-5555-6666")));
        // The expected set runs the same number through PhoneNumberFormatUtils.normalizedFormat
        // instead of hard-coding a result, so the blocker must return the number in that
        // normalized form.
        assertEquals(Collections.singleton(PhoneNumberFormatUtils.normalizedFormat("010-5555-6666")),
                blocker.getBlockedQuickCalls());
    }
}
