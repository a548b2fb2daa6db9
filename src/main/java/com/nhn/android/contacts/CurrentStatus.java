/*
 * Holds the currently selected contact account and group as one mutable value. When a
 * ContactAccount is given, its type, domain id and Android Account are copied out of it. The group
 * is kept as an id, a category and a separate display name. Instances come only from valueOf;
 * changeContactAccount and setGroupInfo later replace parts, and initGroupInfo resets the group to
 * the all-group system id with no category.
 */
package com.nhn.android.contacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.support.ObjectSupport;

public class CurrentStatus extends ObjectSupport {

    private ContactAccountType contactAccountType;
    private ContactAccount contactAccount;

    private Account localAccount;
    private long domainId;

    private long groupId;
    private String groupName;
    private GroupCategory groupCategory;


    /**
     * A null account leaves the four account fields unset, so getDomainId returns 0 and the other
     * account getters return null until changeContactAccount gets a non-null account.
     */
    private CurrentStatus(ContactAccount contactAccount, long groupId, GroupCategory groupCategory) {

    	if (contactAccount != null) {
            this.contactAccount = contactAccount;
            this.contactAccountType = contactAccount.getContactAccountType();
            this.domainId = contactAccount.getDomainId();
            this.localAccount = contactAccount.getAccount();
    	}
        
        
        this.groupId = groupId;
        this.groupCategory = groupCategory;
        
    }
    
    public static CurrentStatus valueOf(ContactAccount contactAccount, long groupId, GroupCategory groupCategory) {
    	return new CurrentStatus(contactAccount, groupId, groupCategory);
    }

    public ContactAccount getContactAccount() {
        return contactAccount;
    }
    
    public ContactAccountType getContactAccountType() {
        return contactAccountType;
    }

    public Account getLocalAccount() {
        return localAccount;
    }

    public long getDomainId() {
        return domainId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * A null argument is ignored and the previous account is kept. All four fields are replaced
     * together, so the type, domain id and Account always come from the same account.
     */
    public void changeContactAccount(ContactAccount contactAccount) {
        if (contactAccount != null) {
            this.contactAccount = contactAccount;
            this.contactAccountType = contactAccount.getContactAccountType();
            this.domainId = contactAccount.getDomainId();
            this.localAccount = contactAccount.getAccount();
        }
    }

    /**
     * Resets to SystemGroupId.ALL_GROUP_ID (0) with NOTHING; the group name is left as it was, so
     * callers set it again separately.
     */
    public void initGroupInfo() {
        setGroupInfo(SystemGroupId.ALL_GROUP_ID.getGroupId(), GroupCategory.NOTHING);
    }

    public void setGroupInfo(long groupId, GroupCategory groupCategory) {
        this.groupId = groupId;
        this.groupCategory = groupCategory;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Falls back to NOTHING when no category was stored, so getGroupCategoryCode can call getCode
     * without a null check.
     */
    public GroupCategory getGroupCategory() {
        return groupCategory == null ? GroupCategory.NOTHING : groupCategory;
    }

    public String getGroupCategoryCode() {
        return getGroupCategory().getCode();
    }

}
