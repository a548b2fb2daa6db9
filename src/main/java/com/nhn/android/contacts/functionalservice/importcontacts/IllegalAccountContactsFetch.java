/*
 * Moves groups and then contacts of each illegal account into the default contact account, running
 * LocalGroupsFetchBO before LocalContactFetchBO for every source account. run catches any
 * exception from the whole pass, and its finally block clears the preference flag for bringing
 * contacts of illegal accounts, so the flag is cleared after success, early return and failure
 * alike.
 */
package com.nhn.android.contacts.functionalservice.importcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactAccountFinder;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class IllegalAccountContactsFetch {
    
    private IllegalAccountContactsFetch() {
    }
    
    public static IllegalAccountContactsFetch newInstance() {
        return new IllegalAccountContactsFetch();
    }
    
    public void run() {
        try {
            fetchContacts();
        } catch (Exception excption) {
            NLog.error(IllegalAccountContactsFetch.class, "Fail to fetch contacts of illegal accounts.", excption);
        } finally {
            ContactsPreference.getInstance().setNeedToBringContactsOfIllegalAccounts(false);
        }
    }
    
    private void fetchContacts() {
        Account destAccount = ContactsSyncAccount.getDefaultContactAccount();
        // Without a default destination account there is nowhere to move data, so nothing is done;
        // the caller's finally block still clears the flag.
        if (destAccount == null) {
            return;
        }
        
        List<Account> sourceAccounts = new ContactAccountFinder().findIllegalAccounts();
        if (CollectionUtils.isEmpty(sourceAccounts)) {
            return;
        }
        
        for (Account sourceAccount : sourceAccounts) {
            // The per-account try lets one failing account be logged without stopping the others;
            // if the group step throws, that account's contact step is skipped.
            try {
                LocalGroupsFetchBO.newInstance(destAccount, sourceAccount).run();
                LocalContactFetchBO.newInstance(destAccount, sourceAccount).run();
            } catch (Exception exception) {
                NLog.error(IllegalAccountContactsFetch.class.getSimpleName(), "Failed to fetch contacts of illegalAccount. Account: " + sourceAccount, exception);
            }
        }
    }
}
