/*
 * Imports groups and contacts from illegal accounts that still have mapping rows into the default
 * contact account. run splits those accounts by type: accounts matching T_CONTACTS go to the copy
 * path, all others to the bring path, and bring runs before copy. In both paths groups are handled
 * before contacts so the group step's map from source group ids to destination group ids can be
 * handed to the contact step. Errors are logged per account or for the whole run, and the finally
 * block clears the import flag and refills the group and contact cache.
 */
package com.nhn.android.contacts.functionalservice.importcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.WellKnownAccountType;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.importcontacts.bringcontacts.IllegalAccountContactsBringBO;
import com.nhn.android.contacts.functionalservice.importcontacts.bringcontacts.IllegalAccountGroupsBringBO;
import com.nhn.android.contacts.functionalservice.importcontacts.copycontacts.IllegalAccountContactsCopyBO;
import com.nhn.android.contacts.functionalservice.importcontacts.copycontacts.IllegalAccountGroupsCopyBO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IllegalAccountContactsImportExecuter {
    public static final String LOG_TAG = "IllegalAccountContactsImportExecuter";
    
    /**
     * Account type routed to the copy path instead of the bring path; compared against each
     * account's type string in run.
     */
    private WellKnownAccountType accountTypeToCopyContacts = WellKnownAccountType.T_CONTACTS;
    
    private IllegalAccountContactsImportExecuter() {}
    
    public static IllegalAccountContactsImportExecuter newInstance() {
        return new IllegalAccountContactsImportExecuter();
    }
    
    public void run() {
        NLog.info(LOG_TAG, "IllegalAccountContactsImportExecuter start.");

        try {
            Account destAccount = ContactsSyncAccount.getDefaultContactAccount();
            // This and the next early return still run the finally block, so the flag is cleared
            // and the cache refilled, but the end log line is skipped.
            if (destAccount == null) {
                return;
            }
            NLog.info(LOG_TAG, "destAccount: " + destAccount);
            
            List<Account> illegalAccounts = IllegalAccountFinder.getIllegalAccountsHavingMapping();
            if (CollectionUtils.isEmpty(illegalAccounts)) {
                return;
            }
            NLog.info(LOG_TAG, "illegalAccounts: " + illegalAccounts);
            
            List<Account> accountsToBringContacts = new ArrayList<Account>();
            List<Account> accountsToCopyContacts = new ArrayList<Account>();
            
            // Each account whose type isEqualAccountType reports as matching goes to the copy list
            // and every other account to the bring list, so each account is handled by exactly one
            // path.
            for(Account each : illegalAccounts) {
                if(accountTypeToCopyContacts.isEqualAccountType(each.type)) {
                    accountsToCopyContacts.add(each);
                } else {
                    accountsToBringContacts.add(each);
                }
            }

            // Both helpers catch per-account exceptions themselves, so a failing bring for one
            // account does not stop the copy path from running.
            bringContacts(destAccount, accountsToBringContacts);
            copyContacts(destAccount, accountsToCopyContacts);
            
        } catch (Exception excption) {
            NLog.error(IllegalAccountContactsImportExecuter.class, "Fail to fetch contacts of illegal accounts.", excption);
        } finally {
            ContactsPreference.getInstance().setNeedToBringContactsOfIllegalAccounts(false);
            // Refilled even after an early return or failure, so cached groups and contacts
            // reflect whatever the import changed before stopping.
            ContactCacheManager.getInstance().fillGroupAndContactCache();
        }
        
        NLog.info(LOG_TAG, "IllegalAccountContactsImportExecuter end.");
    }
    
    private void bringContacts(Account destAccount, List<Account> sourceAccounts) {
        if (CollectionUtils.isEmpty(sourceAccounts)) {
            return;
        }
        NLog.info(LOG_TAG, "bringContacts sourceAccounts: " + sourceAccounts);
        
        for (Account sourceAccount : sourceAccounts) {
            NLog.info(LOG_TAG, "bring groups/contacts of sourceAccount: " + sourceAccount);
            
            try {
                // The group step must run first: destGroupIdMapBysourceGroupId from its result
                // translates source group ids to destination ids for the contact step. If it
                // throws, that account's contacts are skipped and the loop moves on.
                IllegalAccountGroupsBringBO.GroupBringResult groupBringResult = IllegalAccountGroupsBringBO.newInstance(destAccount, sourceAccount).run();
                IllegalAccountContactsBringBO.newInstance(destAccount, sourceAccount).run(groupBringResult.destGroupIdMapBysourceGroupId);
            } catch (Exception exception) {
                NLog.error(IllegalAccountContactsImportExecuter.class.getSimpleName(), "Failed to fetch contacts of illegalAccount. Account: " + sourceAccount, exception);
            }
        }
    }
    
    private void copyContacts(Account destAccount, List<Account> sourceAccounts) {
        if (CollectionUtils.isEmpty(sourceAccounts)) {
            return;
        }
        NLog.info(LOG_TAG, "copyContacts sourceAccounts: " + sourceAccounts);
        
        for (Account sourceAccount : sourceAccounts) {
            NLog.info(LOG_TAG, "copy groups/contacts of sourceAccount: " + sourceAccount);
            
            try {
                // Same order as bringContacts: the returned map from source group ids to new group
                // ids is required by the contact copy, and a failure here skips only this account.
                Map<Long, Long> newGroupIdMapBySourceGroupId = IllegalAccountGroupsCopyBO.newInstance().run(destAccount, sourceAccount);
                IllegalAccountContactsCopyBO.newInstance().run(destAccount, sourceAccount, newGroupIdMapBySourceGroupId);
            } catch (Exception exception) {
                NLog.error(IllegalAccountContactsImportExecuter.class.getSimpleName(), "Failed to fetch contacts of illegalAccount. Account: " + sourceAccount, exception);
            }
        }
    }
}
