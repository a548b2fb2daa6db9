/*
 * Holds one process-wide contact cache and tracks whether its group and contact data have been
 * loaded. clearCache destroys the data and resets that flag. fillGroupAndContactCache sets the
 * flag again only after filling groups and contacts for the local raw accounts.
 */
package com.nhn.android.contacts.functionalservice.cache;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;

import java.util.List;

public class ContactCacheManager {

    private static final ContactCacheManager INSTANCE = new ContactCacheManager();

    private ContactCache contactCache = new ContactCache();
    private boolean cacheInitializeCompleted;

    private ContactCacheManager() {
        // Nothing.
    }

    public static ContactCacheManager getInstance() {
        return INSTANCE;
    }

    public ContactCache getContactCache() {
        return INSTANCE.contactCache;
    }

    public void clearCache() {
        contactCache.destroy();
        cacheInitializeCompleted = false;
    }

    public void fillAccountCache() {
        contactCache.fillAccountCache();
    }

    public void fillGroupAndContactCache() {
        ContactsPreference ContactsPreference = com.nhn.android.contacts.ContactsPreference
                .getInstance();

        // While contacts from illegal accounts still need to be brought in, the fill is skipped
        // and the cache stays marked as initializing.
        if (!ContactsPreference.needToBringContactsOfIllegalAccounts()) {
            List<Account> localRawAccounts = contactCache.findAllLocalRawAccounts();
            contactCache.fillGroupCache(localRawAccounts);
            contactCache.fillContactCache(localRawAccounts);
            cacheInitializeCompleted = true;
        }
    }

    /**
     * True from creation, and again after clearCache, until a fill completes.
     */
    public boolean isProgressCacheIntialize() {
        return !cacheInitializeCompleted;
    }
}
