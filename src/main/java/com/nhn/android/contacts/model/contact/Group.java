/*
 * Contact group model whose category, id and name are fixed when built, while order, server id and
 * other values stay mutable. Instances come from factories that take LocalGroupData or an id and
 * name. Groups sort by groupOrder ascending and then by id descending. Parcel writing and reading
 * use one fixed field order.
 */
package com.nhn.android.contacts.model.contact;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.contacts.common.BaseObject;
import com.nhn.android.contacts.data.group.GroupNameUtils;
import com.nhn.android.contacts.data.group.LocalGroupData;

import org.apache.commons.lang3.StringUtils;

public class Group extends BaseObject implements Comparable<Group>, Parcelable {
    private final GroupCategory groupCategory;
    private final long id;
    private final String name;
    private long serverId;
    private int groupOrder;
    private int contactCount;
    private boolean hasChild;
    private Account account;
    private int version;

    /**
     * Private, so groups are built through the static factories or from a Parcel.
     */
    private Group(GroupCategory groupCategory, long id, String name) {
        this.groupCategory = groupCategory;
        this.id = id;
        this.name = name;
    }

    /**
     * Builds the group from the local data first, then sets contactCount to the given count.
     */
    public static Group fromAccountWithCount(LocalGroupData account, int count) {
        Group group = Group.fromAccount(account);
        group.contactCount = count;
        return group;
    }

    public static Group createWithName(long id, String name) {
        // The category stays null, and the name is trimmed (StringUtils.trim returns null for a
        // null name).
        return new Group(null, id, StringUtils.trim(name));
    }

    public static Group fromAccount(LocalGroupData account) {
        Group group = new Group(GroupCategory.LOCAL, account.getId(), account.getName());
        // The Account is set only when both account name and type are non-blank; otherwise it
        // stays null.
        if (StringUtils.isNotBlank(account.getAccountName()) && StringUtils.isNotBlank(account.getAccountType())) {
            group.account = new Account(account.getAccountName(), account.getAccountType());
        }
        group.version = account.getVersion();

        return group;
    }

    public Account getAccount() {
        return account;
    }

    public long getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int compareTo(Group o) {
        // Lower groupOrder comes first; equal orders fall back to the larger id first. Example:
        // ids 5 and 3 with the same order give 5 - 3 > 0, so -1 is returned and id 5 comes first.
        if (groupOrder != o.groupOrder) {
            return groupOrder - o.groupOrder;
        } else if (id - o.id == 0) {
            return 0;
        } else {
            return (id - o.id > 0) ? -1 : 1;
        }
    }

    public int getContactCount() {
        return contactCount;
    }

    public GroupCategory getGroupCategory() {
        return groupCategory;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public String getName() {
        return name;
    }

    public long getServerId() {
        return serverId;
    }

    @Override
    public String toString() {
        return "Group{" +
                "groupCategory=" + groupCategory +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", serverId=" + serverId +
                ", groupOrder=" + groupOrder +
                ", contactCount=" + contactCount +
                ", hasChild=" + hasChild +
                ", account=" + account +
                '}';
    }

    public String getEscapedName() {
        return GroupNameUtils.escape(name);
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null category is written as -1 and any other as its ordinal. Reading maps that back
        // through GroupCategory.values(), so both sides need the same enum order.
        dest.writeInt(this.groupCategory == null ? -1 : this.groupCategory.ordinal());
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.serverId);
        dest.writeInt(this.groupOrder);
        dest.writeInt(this.contactCount);
        // Parcel has no plain boolean write here, so hasChild travels as a byte, 1 or 0.
        dest.writeByte(this.hasChild ? (byte) 1 : (byte) 0);
        // The account may be null; writeParcelable records the null and readParcelable returns
        // null for it.
        dest.writeParcelable(this.account, 0);
        dest.writeInt(this.version);
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Group(Parcel in) {
        int tmpGroupCategory = in.readInt();
        this.groupCategory = tmpGroupCategory == -1 ? null : GroupCategory.values()[tmpGroupCategory];
        this.id = in.readLong();
        this.name = in.readString();
        this.serverId = in.readLong();
        this.groupOrder = in.readInt();
        this.contactCount = in.readInt();
        this.hasChild = in.readByte() != 0;
        // Passing Account's class loader lets the Account parcelable be found when it is read
        // back.
        this.account = in.readParcelable(Account.class.getClassLoader());
        this.version = in.readInt();
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
