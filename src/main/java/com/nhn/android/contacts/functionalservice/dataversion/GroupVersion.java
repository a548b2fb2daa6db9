/*
 * Records a group's id, owning account and version number for version tracking, with all three
 * fields fixed at construction. It can be built from an AndroidGroup, from an app Group or from
 * stored column values; the constructor is package-private, so outside code uses the factories.
 * The IdVersionAware methods expose the id and the version. GroupVersionCV.createContentValues
 * dereferences getAccount(), so only versions with a non-null account can be written through it.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.IdVersionAware;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.ObjectSupport;

import org.apache.commons.lang3.StringUtils;

public class GroupVersion extends ObjectSupport implements IdVersionAware {

    private final long id;
    private final Account account;
    private final int version;

    GroupVersion(long id, Account account, int version) {
        this.id = id;
        this.account = account;
        this.version = version;
    }

    /**
     * The account stays null unless both the account type and the name are non-empty. For example,
     * an empty account name yields a null account.
     */
    public static GroupVersion createNewGroupVersion(AndroidGroup androidGroup) {

        String accountType = androidGroup.getAccountType();
        String accountName = androidGroup.getAccountName();

        Account account = null;
        if (StringUtils.isNotEmpty(accountType) && StringUtils.isNotEmpty(accountName)) {
            account = new Account(accountName, accountType);
        }

        return new GroupVersion(androidGroup.getId(), account, androidGroup.getVersion());
    }

    /**
     * Takes the group's account as it is, with no emptiness check, unlike the AndroidGroup factory
     * above.
     */
    public static GroupVersion createNewGroupVersion(Group group) {
        return new GroupVersion(group.getId(), group.getAccount(), group.getVersion());
    }

    public static GroupVersion createNewGroupVersion(long id, Account account, int version) {
        return new GroupVersion(id, account, version);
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
