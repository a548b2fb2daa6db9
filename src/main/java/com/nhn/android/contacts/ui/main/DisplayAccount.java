/*
 * Wraps a local contact account for display and adds a contact count. Both list factories wrap
 * each account in order through valueOf and then query ContactsCountHelper once per account, so
 * the counts are set before the list is returned. Accessors read through to the wrapped account,
 * except that phone accounts get a fixed phone icon.
 */
package com.nhn.android.contacts.ui.main;

import android.accounts.Account;
import android.graphics.drawable.Drawable;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.LocalContactAccount;
import com.nhn.android.contacts.functionalservice.contact.ContactsCountHelper;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public class DisplayAccount {
    private LocalContactAccount contactAccount;
    /**
     * Stays 0 after valueOf alone; the list factories or setContactCount fill it in.
     */
    private int contactCount;

    static DisplayAccount valueOf(LocalContactAccount contactAccount) {
        DisplayAccount account = new DisplayAccount();
        account.contactAccount = contactAccount;
        return account;
    }

    /**
     * Each element is cast to LocalContactAccount, so the list may hold only that subtype. Empty
     * input gives an empty list.
     */
    public static List<DisplayAccount> values(List<ContactAccount> contactAccounts) {
        List<DisplayAccount> accounts = new ArrayList<DisplayAccount>();
        for (ContactAccount each : contactAccounts) {
            accounts.add(valueOf((LocalContactAccount) each));
        }
        loadContactsCountByAccount(accounts);

        return accounts;
    }

    public static List<DisplayAccount> valuesForLocalContactAccount(List<LocalContactAccount> contactAccounts) {
        List<DisplayAccount> accounts = new ArrayList<DisplayAccount>();
        for (LocalContactAccount each : contactAccounts) {
            accounts.add(valueOf(each));
        }
        loadContactsCountByAccount(accounts);

        return accounts;
    }

    /**
     * One helper instance serves every account, counting by each account's Account object.
     */
    private static void loadContactsCountByAccount(List<DisplayAccount> displayAccounts) {
        ContactsCountHelper contactsCountHelper = new ContactsCountHelper();

        for (DisplayAccount displayAccount : displayAccounts) {
            int contactsCount = contactsCountHelper.getContactsCountByAccount(displayAccount.getAccount());
            displayAccount.setContactCount(contactsCount);
        }
    }

    public LocalContactAccount getContactAccount() {
        return contactAccount;
    }

    public Account getAccount() {
        return contactAccount.getAccount();
    }

    public String getDisplayName() {
        return contactAccount.getLabel();
    }

    public String getName() {
        return contactAccount.getName();
    }

    public String getAccountName() {
        return contactAccount.getAccount().name;
    }

    /**
     * Phone accounts use the bundled img_popup_phone drawable; every other account uses its own
     * icon.
     */
    public Drawable getIcon() {
        if (contactAccount.isPhoneAccount()) {
            return NaverContactsApplication.getContext().getResources().getDrawable(R.drawable.img_popup_phone);
        }
        return contactAccount.getIcon();
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

    public int getContactCount() {
        return contactCount;
    }

    /**
     * True when ContactsSyncAccount's default contact account equals this wrapped account's
     * Account.
     */
    public boolean isDefault() {
        return ContactsSyncAccount.getDefaultContactAccount().equals(contactAccount.getAccount());
    }
}
