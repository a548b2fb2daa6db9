/*
 * A virtual starred entry for the account list with no Android Account behind it: getAccount
 * returns null, the domain id is 0 and the type is LOCAL_STARRED. Label and name both resolve the
 * same string resource on every call. Only that resource id is parcelled; the icon is loaded again
 * from the fixed drawable whenever an instance is built.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.ncscontacts.R;

public class StarredContactAccount extends ObjectSupport implements ContactAccount {

	/**
	 * Instance field initializers run before either constructor body, so this id is already set
	 * when both constructors load the icon.
	 */
	private int iconResId = R.drawable.selector_drawer_starred;
	/**
	 * Holds a string resource id, not text; getLabel and getName resolve it on each call.
	 */
	private final int name;
	private final Drawable icon;

	public StarredContactAccount() {
		this.name = R.string.virtual_account_starred_name;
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
		return ContactAccountType.LOCAL_STARRED;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the string id is written. The Parcel constructor rebuilds the drawable, which is
		// not written.
		dest.writeInt(name);
	}

	protected StarredContactAccount(Parcel in) {
		this.name = in.readInt();
		this.icon = NaverContactsApplication.getContext().getResources().getDrawable(iconResId);
	}

	public static final Parcelable.Creator<StarredContactAccount> CREATOR = new Parcelable.Creator<StarredContactAccount>() {
		@Override
		public StarredContactAccount createFromParcel(Parcel source) {
			return new StarredContactAccount(source);
		}

		@Override
		public StarredContactAccount[] newArray(int size) {
			return new StarredContactAccount[size];
		}
	};

}
