/*
 * Answers contact-count questions. Per-account and starred counts come from
 * LocalContactRepository, while per-group counts are read from the shared contact cache and so
 * reflect whatever that cache currently holds.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;

public class ContactsCountHelper {

    private final LocalContactRepository contactRepository = new LocalContactRepository();

    public int getContactsCountByAccount(Account account) {
        return contactRepository.findRawContactsCount(account);
    }

    public int getContactsCountByGroup(Long groupId) {
        return ContactCacheManager.getInstance().getContactCache().findContactsCount(groupId);
    }

    public int getStarredContactsCount() {
        return contactRepository.findStarredRawContactsCount();
    }

}
