/*
 * Maps each navigation-drawer entry to a contact account type and an id, and classifies entries as
 * account rows, system rows, expandable rows or Works rows. The two static lookups turn either an
 * account type plus id, or a group category, back into an entry. Lookup by account type walks the
 * constants in declaration order, so their order decides which entry wins.
 */
package com.nhn.android.contacts.ui.group;

import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;

public enum DrawerItemType {
    STARRED(ContactAccountType.LOCAL_STARRED, SystemGroupId.STARRED_GROUP_ID.getGroupId()),
    LOCAL_ACCOUNT(ContactAccountType.LOCAL, SystemGroupId.ALL_GROUP_ID.getGroupId()),
    /**
     * Group entries carry Long.MIN_VALUE because getByAccountType never compares the id of a
     * non-account entry.
     */
    LOCAL_GROUP(ContactAccountType.LOCAL, Long.MIN_VALUE),
    WORKS_ACCOUNT(ContactAccountType.WORKS, SystemGroupId.ALL_GROUP_ID.getGroupId()),
    WORKS_GROUP(ContactAccountType.WORKS, Long.MIN_VALUE),
    WORKS_DL(ContactAccountType.WORKS, SystemGroupId.DL_GROUP_ID.getGroupId()),
    WORKS_SHARE(ContactAccountType.WORKS, SystemGroupId.ALL_GROUP_ID.getGroupId()),
    LOCAL_TRASH(ContactAccountType.SERVER_TRASH, SystemGroupId.TRASH_GROUP_ID.getGroupId());

    private final ContactAccountType contactAccountType;

    private final long accountId;

    private DrawerItemType(ContactAccountType contactAccountType, long accountId) {
        this.contactAccountType = contactAccountType;
        this.accountId = accountId;
    }

    public ContactAccountType getContactAccountType() {
        return contactAccountType;
    }

    public long getAccountId() {
        return accountId;
    }

    public boolean isAccountType() {
        return this == STARRED || this == LOCAL_ACCOUNT || this == WORKS_ACCOUNT || this == LOCAL_TRASH;
    }

    public boolean isSystemAccountType() {
        return this == STARRED || this == LOCAL_TRASH;
    }

    public boolean isExpandable() {
        return this == LOCAL_ACCOUNT || this == WORKS_ACCOUNT || this == WORKS_GROUP || this == WORKS_SHARE;
    }

    public boolean isWorks() {
        return this == WORKS_ACCOUNT || this == WORKS_GROUP || this == WORKS_DL;
    }

    /**
     * Account entries must match both type and id, while other entries match on type alone, and
     * the first match in declaration order is returned. For example, (LOCAL, an id other than
     * LOCAL_ACCOUNT's) falls through to LOCAL_GROUP. A WORKS request that misses WORKS_ACCOUNT
     * returns WORKS_GROUP, which is declared before WORKS_DL and WORKS_SHARE, so reordering the
     * constants changes results. Null comes back when nothing matches, e.g. SERVER_TRASH with a
     * different id.
     */
    public static DrawerItemType getByAccountType(final ContactAccountType contactAccountType, final long accountId) {
        for (DrawerItemType drawerItemType : values()) {
            if ((drawerItemType.isAccountType() && drawerItemType.getAccountId() == accountId
                    && drawerItemType.getContactAccountType() == contactAccountType)
                    || (!drawerItemType.isAccountType() && drawerItemType.getContactAccountType() == contactAccountType)) {
                return drawerItemType;
            }
        }
        return null;
    }

    /**
     * Categories other than the four listed, including null, yield null.
     */
    public static DrawerItemType getByGroupCategory(GroupCategory groupCategory) {
        if (groupCategory == GroupCategory.WORKS) {
            return WORKS_GROUP;
        } else if (groupCategory == GroupCategory.WORKS_SHARE) {
            return WORKS_SHARE;
        } else if (groupCategory == GroupCategory.WORKS_DL) {
            return WORKS_DL;
        } else if (groupCategory == GroupCategory.LOCAL) {
            return LOCAL_GROUP;
        } else {
            return null;
        }
    }
}
