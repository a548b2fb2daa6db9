/*
 * Read-only view of a contact account: its device Account, domain id, name, label, icon and
 * account type, passable through Parcel.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

public interface ContactAccount extends Parcelable {
    Account getAccount();
    long getDomainId();
    String getName();
    String getLabel();
    Drawable getIcon();
    ContactAccountType getContactAccountType();
}
