/*
 * Repairs account data in two ordered steps run by migration(). The stored local raw account list
 * is rewritten without duplicates when Account equality finds any. For accounts that
 * IllegalAccountFinder reports as still having mappings, raw contacts with a mapping but no
 * version are marked unsynced, and preferences are changed so initial setup is redone and contacts
 * of those accounts are brought in. Account selection is skipped only when setup had been complete
 * and the default account is among the filtered accounts.
 */
package com.nhn.android.contacts.migration;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.account.ContactAccountFinder;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.LocalContactAccount;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.importcontacts.IllegalAccountFinder;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Version6Migration implements Migration {

    private static final String LOG_TAG = Version6Migration.class.getSimpleName();

    @Override
    public void migration() {
        removeDuplicateAccount();
        prepareImportIllegalAccountContacts();
    }

    /**
     * Duplicates are found by comparing list size with set size, using Account equality on name
     * and type. Example: [a, b, a] gives a set of 2 against a list of 3, so all are deleted and a
     * and b re-added, in HashSet iteration order rather than the original order.
     */
    private void removeDuplicateAccount() {
        ContactAccountRepository contactAccountRepository = new ContactAccountRepository();
        List<Account> accounts = contactAccountRepository.findLocalRawAccounts();
        if (!CollectionUtils.isEmpty(accounts)) {
            Set<Account> accountSet = new HashSet<Account>(accounts);
            if (accounts.size() != accountSet.size()) {
                contactAccountRepository.deleteAllLocalRawAccount();
                contactAccountRepository.addLocalRawAccounts(new ArrayList<Account>(accountSet));
            }
        }
    }

    private void prepareImportIllegalAccountContacts() {
        List<Account> illegalAccounts = IllegalAccountFinder.getIllegalAccountsHavingMapping();
        if (!CollectionUtils.isEmpty(illegalAccounts)) {
            NLog.info(LOG_TAG, "\ube44\uad00\ub9ac\uacc4\uc815 \uadf8\ub8f9/\uc5f0\ub77d\ucc98 \ub9e4\ud551 \uc874\uc7ac: " + illegalAccounts);

            changeSyncToFalseIfContactsVersionEmpty(illegalAccounts);

            ContactsPreference contactsPreference = ContactsPreference.getInstance();
            // Read before the state is overwritten with INCOMPLETE below, so it reflects the state
            // before this migration.
            if (contactsPreference.getInitialSetupState() == ContactsPreference.InitialSetupState.COMPLETE) {
                if (isValidDefaultAccount()) {
                    contactsPreference.setNeedToSkipSelectingAccount(true);
                }
            }

            contactsPreference.setInitialSetupState(ContactsPreference.InitialSetupState.INCOMPLETE);
            contactsPreference.setNeedToBringContactsOfIllegalAccounts(true);
        }
    }

    /**
     * Collects ids across all given accounts so the mapping update runs once; it is skipped when
     * no account has such contacts.
     */
    private void changeSyncToFalseIfContactsVersionEmpty(List<Account> illegalAccounts) {
        List<Long> rawContactIdsToUnsyncMppaing = new ArrayList<Long>();
        for (Account account : illegalAccounts) {
            List<Long> rawContactIds = new AdditionalInfoSupport().getRawContactIdsHavingMappingAndEmptyVersion(account);
            if (!CollectionUtils.isEmpty(rawContactIds)) {
                rawContactIdsToUnsyncMppaing.addAll(rawContactIds);
            }
        }

        if (!CollectionUtils.isEmpty(rawContactIdsToUnsyncMppaing)) {
            new ContactMappingDAO().updateToUnsync(rawContactIdsToUnsyncMppaing);
        }
    }

    /**
     * True only when a default contact account exists and equals one of the filtered local
     * accounts; a null default yields false.
     */
    private boolean isValidDefaultAccount() {

        Account defaultContactAccount = ContactsSyncAccount.getDefaultContactAccount();
        if (defaultContactAccount != null) {
            ContactAccountFinder contactAccountFinder = new ContactAccountFinder();
            List<LocalContactAccount> contactAccounts = contactAccountFinder.findFilteredContactAccounts();
            for (LocalContactAccount each : contactAccounts) {
                Account eachAccount = each.getAccount();
                if (eachAccount.equals(defaultContactAccount)) {
                    return true;
                }
            }
        }
        return false;
    }

}
