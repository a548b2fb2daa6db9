/*
 * Represents one Works domain as a ContactAccount. It can be built by Jackson from a server JSON
 * object, from a ContactAccountDTO, or from a Parcel. The domain name serves as the label, the
 * name and the Android Account name, and the domain id becomes the Account type string. The Parcel
 * constructor must read fields in the same order writeToParcel writes them: long, string, int,
 * then the boolean as a string.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.ncscontacts.R;

public class WorksAccount extends ObjectSupport implements ContactAccount {

    private final long domainId;
    private final String domainName;
    private int shareContactGroupCount;
    private boolean isShowingShareContact;

    /**
     * Jackson maps the JSON keys "enterpriseName" to domainName and "cardGroupCount" to the group
     * count. Sharing is on only for "Y" in any letter case, so "y" turns it on, while null, "N" or
     * any other value leaves it off.
     */
    @JsonCreator
    private WorksAccount(@JsonProperty("domainId") long domainId, @JsonProperty("enterpriseName") String domainName,
                         @JsonProperty("cardGroupCount") int shareContactGroupCount, @JsonProperty("useSharedContactYn") String useSharedContactYn) {
        this.domainId = domainId;
        this.domainName = domainName;
        this.shareContactGroupCount = shareContactGroupCount;

        if (UseSharedContact.YES.equalsIgnoreCase(useSharedContactYn)) {
            isShowingShareContact = true;
        } else {
            isShowingShareContact = false;
        }
    }

    /**
     * The DTO carries no sharing data, so the count starts at 0 and sharing is off.
     */
    public static WorksAccount valueOf(ContactAccountDTO contactAccountDTO) {
        return new WorksAccount(contactAccountDTO.getDomainId(), contactAccountDTO.getName(), 0,
                UseSharedContact.NO);
    }

    public int getShareContactGroupCount() {
        return shareContactGroupCount;
    }

    public boolean isShowingShareContact() {
        return isShowingShareContact;
    }

    @Override
    public Drawable getIcon() {
        return NaverContactsApplication.getContext().getResources().getDrawable(R.drawable.selector_drawer_works);
    }

    @Override
    public String getLabel() {
        return domainName;
    }

    @Override
    public String getName() {
        return domainName;
    }

    /**
     * For example, domain id 42 with name "Acme" gives an Account named "Acme" of type "42".
     */
    @Override
    public Account getAccount() {
        return new Account(domainName, Long.toString(domainId));
    }

    @Override
    public long getDomainId() {
        return domainId;
    }

    @Override
    public ContactAccountType getContactAccountType() {
        return ContactAccountType.WORKS;
    }

    private final class UseSharedContact {
        static final String YES = "Y";
        static final String NO = "N";
    }

    /* Parcelable methods begin */
    protected WorksAccount(Parcel in) {
        domainId = in.readLong();
        domainName = in.readString();
        shareContactGroupCount = in.readInt();
        isShowingShareContact = Boolean.valueOf(in.readString());
    }

    public static final Parcelable.Creator<WorksAccount> CREATOR = new Parcelable.Creator<WorksAccount>() {
        @Override
        public WorksAccount createFromParcel(Parcel in) {
            return new WorksAccount(in);
        }

        @Override
        public WorksAccount[] newArray(int size) {
            return new WorksAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(domainId);
        dest.writeString(domainName);
        dest.writeInt(shareContactGroupCount);
        // The flag is written as "true" or "false", and the Parcel constructor decodes it with
        // Boolean.valueOf.
        dest.writeString(String.valueOf(isShowingShareContact));
    }
    /* Parcelable methods end */
}
