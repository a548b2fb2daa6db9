/*
 * Immutable, serializable snapshot of the contact scope being shared: the account type plus the
 * domain and group taken from a CurrentStatus. Instances come only from getContactShareInfo,
 * because the constructor is private. The getters and the two checks only read the stored fields.
 */
package com.nhn.android.contacts.ui.share;

import com.nhn.android.contacts.CurrentStatus;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;

import java.io.Serializable;

public class ContactShareInfo implements Serializable{

	/**
	 * The fixed serial version keeps serialized copies readable as long as the field layout stays
	 * the same.
	 */
	private static final long serialVersionUID = 3012241427587014379L;
	private final long domainId;
    private final ContactAccountType contactAccountType;
    private final boolean isGroup;
    private final GroupCategory groupCategory;
    private final long groupId;
    private final String groupName;

    private ContactShareInfo(long domainId, ContactAccountType contactAccountType, boolean isGroup,
                            GroupCategory groupCategory, long groupId, String groupName) {
        this.domainId = domainId;
        this.contactAccountType = contactAccountType;
        this.isGroup = isGroup;
        this.groupCategory = groupCategory;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * Copies the domain id, group category, group id and group name from currentStatus. A null
     * status leaves the domain and group ids at 0, the category at NOTHING and the name empty.
     * isGroup is set to true on every path.
     */
    public static ContactShareInfo getContactShareInfo(ContactAccountType accountType, CurrentStatus currentStatus) {
        GroupCategory groupCategory = GroupCategory.NOTHING;
        long domainId = 0;
        long groupId = 0;
        String groupName = "";
        if (currentStatus != null) {
            domainId = currentStatus.getDomainId();
            groupCategory = currentStatus.getGroupCategory();
            groupId = currentStatus.getGroupId();
            groupName = currentStatus.getGroupName();
        }

        return new ContactShareInfo(domainId, accountType, true, groupCategory, groupId, groupName);
    }

    public long getDomainId() {
        return domainId;
    }

    public ContactAccountType getContactAccountType() {
        return contactAccountType;
    }

    public boolean isWorksDomain() {
        return contactAccountType == ContactAccountType.WORKS;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Compares against the system all-group id, so a share built from a null status matches only
     * if that id is 0.
     */
    public boolean isAllGroup() {
        return groupId == SystemGroupId.ALL_GROUP_ID.getGroupId();
    }

    public GroupCategory getGroupCategory() {
        return groupCategory;
    }
}
