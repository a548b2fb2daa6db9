/*
 * A virtual trash entry for the account list with no Android Account behind it: getAccount returns
 * null, the domain id is 0 and the type is SERVER_TRASH. Label and name both resolve the trash
 * dialog title string on every call. Only that resource id is parcelled; the icon is reloaded from
 * the fixed drawable in both constructors.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.ncscontacts.R;

public class TrashContactAccount extends ObjectSupport implements ContactAccount {

	/**
	 * This initializer runs before either constructor body, so the drawable id is ready when the
	 * icon is loaded.
	 */
	private int iconResId = R.drawable.selector_drawer_trash;
	/**
	 * A string resource id; getLabel and getName both turn it into text on each call.
	 */
	private final int name;
	private final Drawable icon;

	public TrashContactAccount() {
		this.name = R.string.trash_dialog_title;
		this.icon = NaverContactsApplication.getContext().getResources().getDrawable(iconResId);
	}

	@Override
	public Drawable getIcon() {
		return icon;
	}

	@Override
	public String getLabel() {
		return NaverContactsApplication.getContext().getString(name);
	}

	@Override
	public String getName() {
		return NaverContactsApplication.getContext().getString(name);
	}

	@Override
	public Account getAccount() {
		return null;
	}

	@Override
	public long getDomainId() {
		// 항상 0으로 리턴한다.
		return 0;
	}

	@Override
	public ContactAccountType getContactAccountType() {
		return ContactAccountType.SERVER_TRASH;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only the string id; the drawable is rebuilt when read back.
		dest.writeInt(name);
	}

	protected TrashContactAccount(Parcel in) {
		this.name = in.readInt();
		this.icon = NaverContactsApplication.getContext().getResources().getDrawable(iconResId);
	}

	public static final Parcelable.Creator<TrashContactAccount> CREATOR = new Parcelable.Creator<TrashContactAccount>() {
		@Override
		public TrashContactAccount createFromParcel(Parcel source) {
			return new TrashContactAccount(source);
		}

		@Override
		public TrashContactAccount[] newArray(int size) {
			return new TrashContactAccount[size];
		}
	};
}
