/*
 * Records a raw contact's id, owning account and version number for version tracking, with all
 * three fields fixed at construction. Instances come from a RawContact or from stored column
 * values through the static factories, because the constructor is package-private. The
 * IdVersionAware methods expose the id and the version.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.IdVersionAware;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.support.ObjectSupport;

import org.apache.commons.lang3.StringUtils;

public class ContactVersion extends ObjectSupport implements IdVersionAware {

    private final long id;
    private final Account account;
    private final int version;

    ContactVersion(long id, Account account, int version) {
        this.id = id;
        this.account = account;
        this.version = version;
    }

    /**
     * The account stays null unless both the account type and the name are non-empty. For example,
     * a raw contact with an empty account type gets a null account.
     * ContactVersionCV.createContentValues dereferences getAccount(), so it needs a version with a
     * non-null account.
     */
    public static ContactVersion createNewContactVersion(RawContact rawContact) {
        String accountName = rawContact.getAccountName();
        String accountType = rawContact.getAccountType();

        Account account = null;
        if (StringUtils.isNotEmpty(accountType) && StringUtils.isNotEmpty(accountName)) {
            account = new Account(accountName, accountType);
        }

        return new ContactVersion(rawContact.getId(), account, rawContact.getVersion());
    }

    /**
     * Builds the record directly from stored values. ContactVersionCV.fromDB uses this factory.
     */
    public static ContactVersion createNewContactVersion(long id, Account account, int version) {
        return new ContactVersion(id, account, version);
    }

    @Override
    public long getId() {
        return this.id;
    }

    public Account getAccount() {
        return this.account;
    }

    @Override
    public int getVersion() {
        return this.version;
    }
}
