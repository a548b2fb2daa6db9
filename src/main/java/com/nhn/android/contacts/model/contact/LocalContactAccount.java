/*
 * Device-side contact account, either the phone's own account or one backed by an installed
 * authenticator package. Both factories fix the label at creation, reading it from the
 * authenticator package's resources or from the app's own strings. The icon is loaded lazily in
 * getIcon, cached in a field that is not parcelled, and falls back to the phone icon when the
 * package or resource cannot be found. All Context access goes through
 * NaverContactsApplication.w().
 */
package com.nhn.android.contacts.model.contact;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.common.BaseObject;

import org.apache.commons.lang3.StringUtils;

/**
 * 로컬 계정(폰, 로컬, 각종 인증 계정) 정보를 가지고 있는 객체이다.
 */
public class LocalContactAccount extends BaseObject implements ContactAccount {

    private final Account account;
    private final String label;
    /**
     * Lazily filled cache. It is not written to the Parcel, so it is rebuilt on first getIcon
     * after unparcelling.
     */
    private Drawable icon;
    private final boolean phoneAccount;
    /**
     * For an authenticator account this id belongs to the authenticator's package, not to this
     * app.
     */
    private int iconResId;
    private String authPackageName;
    private static final int phoneAccountIconResId = R.drawable.selector_drawer_myphone;

    private LocalContactAccount(Account account, String label, boolean phoneAccount, int iconResId, String authPackageName) {
        this.account = account;
        this.label = label;
        this.phoneAccount = phoneAccount;
        this.iconResId = iconResId;
        this.authPackageName = authPackageName;
    }

    /**
     * createPackageContext throws NameNotFoundException when the authenticator's package is
     * absent. The exception reaches the caller and no account is made.
     */
    public static LocalContactAccount fromAuthenticator(Account account, AuthenticatorDescription authInfo) throws PackageManager.NameNotFoundException {
        Context context = NaverContactsApplication.w();
        Context authContext = context.createPackageContext(authInfo.packageName, 0);
        Resources res = authContext.getResources();
        String label = res.getText(authInfo.labelId).toString();

        return new LocalContactAccount(account, label, false, authInfo.iconId, authInfo.packageName);
    }

    public static LocalContactAccount createPhoneAccount(Account account) {
        Context context = NaverContactsApplication.w();
        String label = context.getString(R.string.phone_account_label);
        // The package name is empty because phone accounts load their icon from this app's own
        // resources.
        return new LocalContactAccount(account, label, true, phoneAccountIconResId, "");
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public AccountType getAccountType() {
        // Both phone and authenticator accounts report LOCAL.
        return AccountType.LOCAL;
    }

    @Override
    public Drawable getIcon() {
        // Once loaded, including the fallback, the drawable is reused without touching resources
        // again.
        if (icon != null) {
            return icon;
        }

        Context context = NaverContactsApplication.w();

        try {
            if (phoneAccount) {
                this.icon = context.getResources().getDrawable(iconResId);
            } else {
                // The id has to be resolved against the other package's resources, because it was
                // taken from that package's AuthenticatorDescription.
                Context authContext = context.createPackageContext(authPackageName, 0);
                Resources res = authContext.getResources();

                this.icon = res.getDrawable(iconResId);
            }
        } catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
            this.icon = context.getResources().getDrawable(R.drawable.selector_drawer_myphone);
        }

        return icon;
    }

    @Override
    public String getName() {
        if (this.phoneAccount) {
            return this.label;
        } else {
            return label + " - " + StringUtils.substringBefore(account.name, "@");
        }
    }

    /**
     * Two null accounts match, and a null stored account never matches a non-null one. Otherwise
     * Account.equals compares name and type.
     */
    public boolean isSameAccount(Account account) {
        if (this.account == null && account == null) {
            return true;
        } else if (this.account == null && account != null) {
            return false;
        } else {
            return this.account.equals(account);
        }
    }

    public boolean isPhoneAccount() {
        return phoneAccount;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null account, which readValue then returns as null.
        dest.writeValue(this.account);
        dest.writeString(this.label);
        dest.writeByte(this.phoneAccount ? (byte) 1 : (byte) 0);
        dest.writeInt(this.iconResId);
        dest.writeString(this.authPackageName);
    }

    /**
     * Reads fields in writeToParcel's order. The icon stays null here and is loaded on the next
     * getIcon call.
     */
    protected LocalContactAccount(Parcel in) {
        this.account = (Account) in.readValue(Account.class.getClassLoader());
        this.label = in.readString();
        this.phoneAccount = in.readByte() != 0;
        this.iconResId = in.readInt();
        this.authPackageName = in.readString();
    }

    public static final Creator<LocalContactAccount> CREATOR = new Creator<LocalContactAccount>() {
        @Override
        public LocalContactAccount createFromParcel(Parcel source) {
            return new LocalContactAccount(source);
        }

        @Override
        public LocalContactAccount[] newArray(int size) {
            return new LocalContactAccount[size];
        }
    };
}
