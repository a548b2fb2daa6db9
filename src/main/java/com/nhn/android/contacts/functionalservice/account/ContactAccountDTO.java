/*
 * Immutable value for one contact account row: id, type code, display name, device account type
 * and name, and domain id. The factory methods build rows for new entries with id 0, filling the
 * device account fields for LOCAL or the domain id for WORKS.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;

import com.nhn.android.contacts.support.ObjectSupport;

class ContactAccountDTO extends ObjectSupport {

    private final long id;
    private final String type;
    private final String name;


    private final String accountType;
    private final String accountName;

    // WORKS 타입인 경우 도메인 정보를 알기 위해 필요
    private final long domainId;

    public ContactAccountDTO(long id, String type, String name, String accountType, String accountName, long domainId) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.accountType = accountType;
        this.accountName = accountName;
        this.domainId = domainId;
    }

    /**
     * Passes to the private factory with id 0.
     */
    public static ContactAccountDTO valueOfNewWorksAccount(WorksAccount worksAccount) {
        return ContactAccountDTO.valueOfNewWorksAccount(0l, worksAccount);
    }


    public static ContactAccountDTO valueOfNewLocalAccount(Account account) {
        // A LOCAL entry uses the device account name as both its display name and its account
        // name, with domain id 0.
        return new ContactAccountDTO(0, ContactAccountType.LOCAL.getCode(), account.name, account.type, account.name, 0);
    }

    private static ContactAccountDTO valueOfNewWorksAccount(long id, WorksAccount worksAccount) {
        // A WORKS entry has no device account, so account type and name are null and the domain id
        // comes from the WorksAccount.
        return new ContactAccountDTO(id, ContactAccountType.WORKS.getCode(), worksAccount.getName(), null, null, worksAccount.getDomainId());
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public long getDomainId() {
        return domainId;
    }

    @Override
    public String toString() {
        return "ContactAccountDTO{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", accountType='" + accountType + '\'' +
                ", accountName='" + accountName + '\'' +
                ", domainId=" + domainId +
                '}';
    }
}
