/*
 * Represents one entry of a group drawer: an account paired either with a real group or with only
 * an item type, which then supplies the id, plus UI flags for loading and first position. Identity
 * rests on group id, name, category, item type and account data, so the loading and first flags
 * can change without affecting equals or hashCode. It can be written to and restored from a
 * Parcel, and the write and read steps must keep the same field order.
 */
package com.nhn.android.contacts.ui.group.drawitem;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.contacts.model.contact.ContactAccount;
import com.nhn.android.contacts.model.contact.Group;
import com.nhn.android.contacts.model.contact.GroupCategory;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class DrawerItem implements Parcelable {
    private final ContactAccount account;
    private GroupCategory groupCategory;
    private final long groupId;
    private boolean isFirst;
    private boolean isLoading;
    private final String groupName;
    private final DrawerItemType itemType;

    public DrawerItem(ContactAccount account, Group group, DrawerItemType itemType) {
        this.account = account;
        this.groupId = group.getId();
        this.groupName = group.getEscapedName();
        this.itemType = itemType;
        this.isLoading = false;
        this.isFirst = false;
        this.groupCategory = group.getGroupCategory();

    }

    /**
     * For entries without a Group, the id comes from the item type, the name stays null and the
     * category defaults to LOCAL.
     */
    public DrawerItem(ContactAccount account, DrawerItemType itemType) {
        this.account = account;
        this.groupId = itemType.getId();
        this.groupName = null;
        this.itemType = itemType;
        this.isLoading = false;
        this.isFirst = false;
        this.groupCategory = GroupCategory.LOCAL;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every field after the change.
     */
    protected DrawerItem(Parcel in) {
        account = (ContactAccount) in.readValue(ContactAccount.class.getClassLoader());
        groupId = in.readLong();
        groupName = in.readString();
        itemType = (DrawerItemType) in.readValue(DrawerItemType.class.getClassLoader());
        isLoading = in.readByte() != 0;
        isFirst = in.readByte() != 0;
        groupCategory = GroupCategory.fromValue(in.readString());
    }

    public ContactAccount getAccount() {
        return account;
    }

    public GroupCategory getGroupCategory() {
        // groupCategory can be null if the Group supplied none or if fromValue returned null, so
        // callers get NOTHING instead of null.
        if(groupCategory == null){
            return GroupCategory.NOTHING;
        }
        return groupCategory;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (obj.getClass() != getClass()) {
            return false;
        }

        // 그룹 정보와 계정 정보를 비교한다.
        // - 그룹 정보는 reflection 을 사용하여 비교한다.
        // - 계정 정보는 아이콘을 제외한 나머지 속성들을 비교한다. ('icon')
        DrawerItem rhs = (DrawerItem) obj;
        // The first call compares groupCategory, groupId, groupName and itemType, skipping account
        // and the two UI flags; the second compares the two accounts field by field except icon.
        return EqualsBuilder.reflectionEquals(this, rhs,
                "account", "isLoading", "isFirst", "hasChild")
                && EqualsBuilder.reflectionEquals(this.account, rhs.account, "icon");
    }

    public DrawerItemType getItemType() {
        return this.itemType;
    }

    public String getName() {
        // Account-type entries take their name from the account rather than from groupName.
        if (this.itemType.isAccountType()) {
            return this.account.getName();
        }

        return this.groupName;
    }

    public boolean isFirst() {
        return this.isFirst;
    }

    public int hashCode() {
        // Uses the same fields as the first reflectionEquals call in equals, so items that are
        // equal also produce the same hash.
        return HashCodeBuilder.reflectionHashCode(this,
                "account", "isLoading", "isFirst", "hasChild");
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(account);
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeValue(itemType);
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeByte((byte) (isFirst ? 1 : 0));
        // A null category is written as an empty string so the reader always finds a string in
        // this slot; on reading it is passed through GroupCategory.fromValue.
        if(groupCategory != null){
            dest.writeString(groupCategory.getValue());
        } else {
            dest.writeString("");
        }

    }

    public static final Parcelable.Creator<DrawerItem> CREATOR = new Parcelable.Creator<DrawerItem>() {
        @Override
        public DrawerItem createFromParcel(Parcel in) {
            return new DrawerItem(in);
        }

        @Override
        public DrawerItem[] newArray(int size) {
            return new DrawerItem[size];
        }
    };
}
