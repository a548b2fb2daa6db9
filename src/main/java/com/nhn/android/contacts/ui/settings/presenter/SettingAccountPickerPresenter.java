/*
 * Loads the local contact accounts for a default-account picker and changes which one is the
 * default. loadAccountList wraps the accounts for display, sorts them by member count, finds the
 * current default's index in that sorted order and hands both to the Display. changeDefaultAccount
 * stores a new default and tells the contact cache that the accounts changed.
 */
package com.nhn.android.contacts.ui.settings.presenter;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.main.DisplayAccount;

import java.util.Collections;
import java.util.List;

public class SettingAccountPickerPresenter {

    /**
     * Position given to the Display when no listed account matches the current default.
     */
    public static final int NOTHING_SELECTED = -1;

    private Display display;
    private final ContactCache contactCache;

    public interface Display extends BaseDisplay {
        void setupAccountList(List<DisplayAccount> accounts, int selectedDefaultAccountPosition);
    }

    public SettingAccountPickerPresenter(Display display) {
        this.contactCache = ContactCacheManager.getInstance().getContactCache();
        this.display = display;
    }

    public void loadAccountList() {
        List<DisplayAccount> accounts = DisplayAccount.values(contactCache.findAllLocalContactAccounts());
        Collections.sort(accounts, ContactsComparator.createLocalContactAccountComparatorByMemberCount());
        int selectedDefaultAccountPosition = getDefaultAccountPosition(accounts);

        display.setupAccountList(accounts, selectedDefaultAccountPosition);
    }

    /**
     * Linear scan that returns the index of the first account equal to the default; if the default
     * sits third in sorted order, the result is 2. It must run after sorting, since the index
     * refers to the sorted list.
     */
    private int getDefaultAccountPosition(List<DisplayAccount> accounts) {
        int position = 0;
        Account defaultAccount = ContactsSyncAccount.getDefaultContactAccount();
        for (DisplayAccount account : accounts) {
            if (account.getContactAccount().equalsAccount(defaultAccount)) {
                return position;
            }
            position++;
        }
        return NOTHING_SELECTED;
    }

    public void changeDefaultAccount(DisplayAccount account) {
        Account oldDefaultAccount = ContactsSyncAccount.getDefaultContactAccount();
        Account newDefaultAccount = account.getContactAccount().getAccount();
        // A null account, or one equal to the current default, changes nothing, so no cache
        // notification is sent.
        if ((newDefaultAccount != null) && (!newDefaultAccount.equals(oldDefaultAccount))) {
            ContactsSyncAccount.setDefaultContactAccount(newDefaultAccount);
            ContactCacheManager.getInstance().getContactCache()
                    .notifyAccountChange();
        }
    }

}
