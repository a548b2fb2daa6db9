/*
 * Finds illegal accounts that still matter to the import: those owning a raw contact or group
 * listed in the mapping tables, or those present in the contact version table. The mapping lookup
 * reads mapped ids from the mapping DAOs, loads the matching Android rows, turns each row's
 * account name and type into an Account, and intersects that set with the illegal accounts from
 * ContactAccountFinder. Empty outcomes come back as immutable empty collections.
 */
package com.nhn.android.contacts.functionalservice.importcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactAccountFinder;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IllegalAccountFinder {
    /**
     * Keeps illegal accounts owning at least one mapped contact or group, in findIllegalAccounts
     * order. Example: illegal [X, Y], contact mapping accounts {X} and group mapping accounts {Z}
     * give the union {X, Z} and the result [X].
     */
    public static List<Account> getIllegalAccountsHavingMapping() {
        List<Account> illegalAccounts = new ContactAccountFinder().findIllegalAccounts();
        if(CollectionUtils.isEmpty(illegalAccounts)) {
            return Collections.emptyList();
        }
        
        Set<Account> accountHavingContactsOrGroupsSet = new HashSet<Account>();
        
        Set<Account> accountHavingContactsSet = getAccountsHavingConctactMapping();
        if(CollectionUtils.isNotEmpty(accountHavingContactsSet)) {
            accountHavingContactsOrGroupsSet.addAll(accountHavingContactsSet);
        }
        
        Set<Account> accountHavingGroupsSet = getAccountsHavingGroupMapping();
        if(CollectionUtils.isNotEmpty(accountHavingGroupsSet)) {
            accountHavingContactsOrGroupsSet.addAll(accountHavingGroupsSet);
        }
        if(CollectionUtils.isEmpty(accountHavingContactsOrGroupsSet)) {
            return Collections.emptyList();
        }
        
        List<Account> result = new ArrayList<Account>();
        for (Account illegalAccount : illegalAccounts) {
            if (accountHavingContactsOrGroupsSet.contains(illegalAccount)) {
                result.add(illegalAccount);
            }
        }
        
        return result;
    }
    
    /**
     * Turns the mapped raw contact ids into the set of accounts that own those raw contacts.
     */
    private static Set<Account> getAccountsHavingConctactMapping() {
        List<Long> idsInMapping = new ContactMappingDAO().selectAllRawContactIdsMapping();
        if (CollectionUtils.isEmpty(idsInMapping)) {
            return Collections.emptySet();
        }
        
        List<RawContact> all = new AndroidContactDAO().selectRawContacts(idsInMapping);
        if(CollectionUtils.isEmpty(all)) {
            return Collections.emptySet();
        }
        
        Set<Account> result = new HashSet<Account>();
        for(RawContact each : all) {
            try {
                // The Android Account constructor throws IllegalArgumentException on an empty name
                // or type, so rows without a usable account are skipped silently.
                result.add(new Account(each.getAccountName(), each.getAccountType()));
            } catch (IllegalArgumentException exception) { }
        }
        
        // If every row was skipped, the shared immutable empty set replaces the empty HashSet,
        // matching the earlier early returns.
        if(CollectionUtils.isEmpty(result)) {
            result = Collections.emptySet();
        }
        return result;
    }
    
    /**
     * Same steps as the contact variant, using mapped group ids and the Android group rows they
     * refer to.
     */
    private static Set<Account> getAccountsHavingGroupMapping() {
        List<Long> idsInMapping = new GroupMappingDAO().selectGroupIds();
        if (CollectionUtils.isEmpty(idsInMapping)) {
            return Collections.emptySet();
        }
        
        List<AndroidGroup> all = new AndroidGroupDAO().selectGroupsById(idsInMapping);
        if(CollectionUtils.isEmpty(all)) {
            return Collections.emptySet();
        }
        
        Set<Account> result = new HashSet<Account>();
        for(AndroidGroup each : all) {
            try {
                result.add(new Account(each.getAccountName(), each.getAccountType()));
            } catch (IllegalArgumentException exception) { }
        }
        
        if(CollectionUtils.isEmpty(result)) {
            result = Collections.emptySet();
        }
        return result;
    }
    
    /**
     * Runs the full lookup chain on every call and reports whether at least one illegal account
     * has mapped contacts or groups.
     */
    public static boolean isExistIllegalAccountsHavingMapping() {
        List<Account> accounts = getIllegalAccountsHavingMapping();
        
        return CollectionUtils.isNotEmpty(accounts);
    }
    
    /**
     * Keeps illegal accounts that appear among the accounts selected from the contact version
     * table, matched by Account equality on name and type. Unlike the mapping lookup, results pass
     * through a HashSet, so duplicates collapse and the finder's order is not kept.
     */
    public static List<Account> getIllegalAccountsHavingVersion() {
        List<Account> illegalAccounts = new ContactAccountFinder().findIllegalAccounts();
        if(CollectionUtils.isEmpty(illegalAccounts)) {
            return Collections.emptyList();
        }
        
        List<Account> accountsInVersion = new ContactVersionDAO().selectAccounts();
        
        Set<Account> accountHavingContactsSet = new HashSet<Account>();
        
        for (Account illegalAccount : illegalAccounts) {
            if (accountsInVersion.contains(illegalAccount)) {
                accountHavingContactsSet.add(illegalAccount);
            }
        }
        
        if(CollectionUtils.isEmpty(accountHavingContactsSet)) {
            return Collections.emptyList();
        }
        return new ArrayList<Account>(accountHavingContactsSet);
    }
}
