/*
 * Identifies one drawer row, either an account or a group under an account, along with its row
 * type and UI flags, and can be written to and read from a Parcel. equals and hashCode ignore the
 * loading, first and hasChild flags, so rows from rebuilt trees match. Accounts are compared field
 * by field, leaving out their icon.
 */
package com.nhn.android.contacts.ui.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.group.Group;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class DrawerItem implements Parcelable {
	
	private final ContactAccount account;
	private final String groupName;
	private final long groupId;
	private final DrawerItemType itemType;
	private boolean isLoading;
	private boolean isFirst;
	private boolean hasChild;
	private GroupCategory groupCategory;
	
	/**
	 * Account rows take their groupId from the item type's account id. The category is WORKS for
	 * works accounts and LOCAL for all others.
	 */
	public DrawerItem(ContactAccount account, DrawerItemType itemType) {
		this.account = account;
		this.groupId = itemType.getAccountId();
		this.groupName = null;
		this.itemType = itemType;
		this.isLoading = false;
		this.isFirst = false;
		this.hasChild = false;
		if(account.getContactAccountType() == ContactAccountType.WORKS) {
			this.groupCategory = GroupCategory.WORKS;
		} else {
			this.groupCategory = GroupCategory.LOCAL;
		}
	}
	
	/**
	 * Group rows copy the group's id, display name, child flag and category.
	 */
	public DrawerItem(ContactAccount account, Group group, DrawerItemType itemType) {
		this.account = account;
		this.groupId = group.getId();
		this.groupName = group.getUiName();
		this.itemType = itemType;
		this.isLoading = false;
		this.isFirst = false;
		this.hasChild = group.hasChild();
		this.groupCategory = group.getGroupCategory();
	}

	public ContactAccount getAccount() {
		return account;
	}

	public long getGroupId() {
		return groupId;
	}

	public DrawerItemType getItemType() {
		return itemType;
	}

	public String getName() {
		// Account rows show the account name, and group rows show their group name.
		return itemType.isAccountType() ? account.getName() : groupName;
	}

	public GroupCategory getGroupCategory() {
		// A null category is reported as NOTHING, so callers never receive null.
		return groupCategory == null ? GroupCategory.NOTHING : groupCategory;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean hasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; changing the order in one
	 * method breaks the other.
	 */
	protected DrawerItem(Parcel in) {
		account = (ContactAccount) in.readValue(ContactAccount.class.getClassLoader());
		groupId = in.readLong();
		groupName = in.readString();
		itemType = (DrawerItemType) in.readValue(DrawerItemType.class.getClassLoader());
		isLoading = in.readByte() != 0x00;
		isFirst = in.readByte() != 0x00;
		hasChild = in.readByte() != 0x00;
		groupCategory = GroupCategory.findByCode(in.readString());
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(account);
		dest.writeLong(groupId);
		dest.writeString(groupName);
		dest.writeValue(itemType);
		dest.writeByte((byte) (isLoading ? 0x01 : 0x00));
		dest.writeByte((byte) (isFirst ? 0x01 : 0x00));
		dest.writeByte((byte) (hasChild ? 0x01 : 0x00));
		// A null category is written as an empty string and read back through
		// GroupCategory.findByCode.
		if(groupCategory != null) {
			dest.writeString(groupCategory.getCode());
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
	
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if(obj == null) {
			return false;
		}
	    if (obj == this) {
	        isEqual = true;
	    } else if (obj.getClass() != getClass()) {
	        isEqual = false;
	    } else {
	    	DrawerItem drawerItem = (DrawerItem) obj;
	    	 // First compares groupName, groupId, itemType and groupCategory by reflection, then
	    	 // compares the two accounts by reflection without their icon.
	    	 if(EqualsBuilder.reflectionEquals(this, drawerItem, new String[] {"account", "isLoading", "isFirst", "hasChild"}) 
	    			 && EqualsBuilder.reflectionEquals(account, drawerItem.account, new String[] {"icon"})) {
		    	 isEqual = true; 
	    	}
	    }
	    
		return isEqual;
	}
	
	@Override
	public int hashCode() {
		// Leaves out account as well as the flags. Items that are equal therefore always share a
		// hash, since equals compares a superset of these fields.
		return HashCodeBuilder.reflectionHashCode(this, new String[] {"account", "isLoading", "isFirst", "hasChild"});
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
