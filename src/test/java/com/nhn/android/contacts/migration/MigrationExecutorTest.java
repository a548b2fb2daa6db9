/*
 * Checks that MigrationExecutor runs the migrations recorded in the preferences and then clears
 * that record. With VERSION6 recorded and an extra phone account added to the local raw accounts,
 * execute leaves only the phone account. The recorded versions are reset to NO_MIGRATION.
 */
package com.nhn.android.contacts.migration;

import static org.junit.Assert.assertEquals;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MigrationExecutorTest {

    @Before
    public void setUp() {
        DeviceContactsFixture.setUp();
    }

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void runsTheMigrationsThatAnUpgradeRecordedOnce() {
        ContactAccountRepository repository = new ContactAccountRepository();
        repository.addLocalRawAccounts(Arrays.asList(DeviceContactsFixture.PHONE_ACCOUNT));
        // Adding the phone account makes two local raw accounts before the migration.
        assertEquals(2, repository.findLocalRawAccounts().size());
        ContactsPreference.getInstance().setMigrationVersions(Arrays.asList(MigrationVersion.VERSION6));

        // Runs VERSION6, the only migration recorded.
        new MigrationExecutor().execute();

        // After VERSION6 the phone account is the only local raw account left.
        assertEquals(Collections.singletonList(DeviceContactsFixture.PHONE_ACCOUNT), repository.findLocalRawAccounts());
        // The record is reset to NO_MIGRATION, so a later execute has nothing recorded to run.
        assertEquals(Collections.singletonList(MigrationVersion.NO_MIGRATION), ContactsPreference.getInstance().getMigrationVersions());
    }
}
