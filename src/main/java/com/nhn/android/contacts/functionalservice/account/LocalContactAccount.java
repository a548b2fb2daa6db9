/*
 * Wraps an Android Account registered on the device as a ContactAccount for display. It is either
 * the phone's own account, whose label and icon come from this app, or a general account, whose
 * label and icon come from the authenticator package's resources. The two factory methods fill the
 * fields. The icon is loaded on the first getIcon call and cached, falling back to the phone icon
 * when the resource or package cannot be found. Parceling covers five fields in a fixed order; the
 * icon is left out and reloaded after unparceling.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.ncscontacts.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 스마트폰의 단말 연락처 어카운트 객체.
 */
public class LocalContactAccount extends ObjectSupport implements ContactAccount {

	private static final int phoneAccountIconResId = R.drawable.selector_drawer_myphone;

	private final Account account;
	private final String label;
	/**
	 * Cache for getIcon. It stays null until the first call and again after unparceling.
	 */
	private Drawable icon;
	private final boolean phoneAccount;
	private int iconResId;
	private String authPackageName;

	private LocalContactAccount(Account account, String label, boolean phoneAccount, int iconResId,
			String authPackageName) {
		this.account = account;
		this.label = label;
		this.phoneAccount = phoneAccount;
		this.iconResId = iconResId;
		this.authPackageName = authPackageName;
	}

	public static LocalContactAccount valueOfPhoneAccount(Account account) {
		String label = NaverContactsApplication.getContext().getString(R.string.phone_account_label);

		// The empty package name is never read for phone accounts, because getIcon takes their
		// icon from this app's own resources.
		return new LocalContactAccount(account, label, true, phoneAccountIconResId, "");
	}

	public static LocalContactAccount valueOfGeneralAccount(Account account, AuthenticatorDescription authDescription)
			throws PackageManager.NameNotFoundException {
		Context nhnContactsApp = NaverContactsApplication.getContext();
		// Throws NameNotFoundException to the caller when the authenticator package is not
		// installed. labelId and iconId are resource ids of that package, so they must be resolved
		// through its context.
		Context contextForAuth = nhnContactsApp.createPackageContext(authDescription.packageName, 0);
		Resources res = contextForAuth.getResources();
		String label = res.getText(authDescription.labelId).toString();
		int iconResId = authDescription.iconId;
		String authPackageName = authDescription.packageName;
		return new LocalContactAccount(account, label, false, iconResId, authPackageName);
	}

	public boolean isPhoneAccount() {
		return phoneAccount;
	}

	@Override
	public Drawable getIcon() {
		if (icon != null) {
			return icon;
		}

		Context context = NaverContactsApplication.getContext();
		try {
			if (phoneAccount) {
				icon = context.getResources().getDrawable(iconResId);
			} else {
				// iconResId belongs to the authenticator package, so it cannot be looked up in
				// this app's resources.
				Context contextForAuth = context.createPackageContext(authPackageName, 0);
				Resources res = contextForAuth.getResources();
				icon = res.getDrawable(iconResId);
			}
		} catch (Resources.NotFoundException e) {
			icon = context.getResources().getDrawable(R.drawable.selector_drawer_myphone);
		} catch (PackageManager.NameNotFoundException e) {
			icon = context.getResources().getDrawable(R.drawable.selector_drawer_myphone);
		}

		return icon;
	}

	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * 사용자 이메일의 앞부분만 라벨에 붙여서 리턴한다.
	 * 단말계정은 '내 스마트폰'을 그대로 응답한다.
	 * 
	 * @return nameLabel
	 */
	@Override
	public String getName() {
		String nameLabel = isPhoneAccount() ? label : label + " - " + StringUtils.substringBefore(account.name, "@");
		return nameLabel;
	}

	@Override
	public Account getAccount() {
		return account;
	}

	@Override
	public long getDomainId() {
		// 항상 0으로 리턴한다.
		return 0;
	}

	@Override
	public ContactAccountType getContactAccountType() {
		return ContactAccountType.LOCAL;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in the Parcel constructor must match this write order exactly. The
		// boolean travels as one byte, 1 or 0.
		dest.writeValue(account);
		dest.writeString(label);
		dest.writeByte((byte)(phoneAccount ? 1 : 0));
		dest.writeInt(iconResId);
		dest.writeString(authPackageName);
	}

	/**
	 * Reads the fields back in writeToParcel order. icon stays null, so getIcon reloads it on
	 * demand.
	 */
	protected LocalContactAccount(Parcel in) {
		account = (Account)in.readValue(Account.class.getClassLoader());
		label = in.readString();
		phoneAccount = in.readByte() != 0;
		iconResId = in.readInt();
		authPackageName = in.readString();
	}

	public static final Parcelable.Creator<LocalContactAccount> CREATOR = new Parcelable.Creator<LocalContactAccount>() {
		@Override
		public LocalContactAccount createFromParcel(Parcel source) {
			return new LocalContactAccount(source);
		}

		@Override
		public LocalContactAccount[] newArray(int size) {
			return new LocalContactAccount[size];
		}
	};

	@Override
	public String toString() {
		return "LocalContactAccount{" +
				"account=" + account +
				", label='" + label + '\'' +
				", icon=" + icon +
				", phoneAccount=" + phoneAccount +
				", iconResId=" + iconResId +
				", authPackageName='" + authPackageName + '\'' +
				", phoneAccountIconResId=" + phoneAccountIconResId +
				'}';
	}

	public boolean equalsAccount(Account account2) {
		// Both null gives true, and only this account null gives false. Otherwise Account.equals
		// decides, which also returns false when account2 is null.
		return (account == null && account2 == null) ? true : (account == null && account2 != null) ? false : account
				.equals(account2);
	}

}
