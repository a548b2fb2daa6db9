/*
 * Parcelable contact account that exposes its label, Android Account, account type, icon and
 * display name.
 */
package com.nhn.android.contacts.model.contact;

import android.accounts.Account;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

public interface ContactAccount extends Parcelable {
    String getLabel();

    Account getAccount();

    AccountType getAccountType();

    Drawable getIcon();

    String getName();
}
