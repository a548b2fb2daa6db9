/*
 * Holds one raw contact row for the home screen: its raw and aggregate ids, name, one phone number
 * with its type, the star flag and a display form of the number. The number-only constructor marks
 * the model unsaved with the UNSAVED_ID sentinel, which isNewContacts later checks. The display
 * form is computed lazily by getFormattedPhoneNumber unless a constructor or setter supplies it,
 * and equals and hashCode ignore it.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.text.TextUtils;

import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;

public class RawContactsModel {

    public static final String NO_NAME = "";

    public static final String NO_NUMBER = "";

    /**
     * Phone type used when no number is attached; CircularProfileView shows a type icon only for
     * types above zero, so this value shows none.
     */
    public static final int NO_TYPE_PHONE = 0;

    /**
     * Sentinel stored in both ids by the number-only constructor; isNewContacts tests only
     * rawContactId against it.
     */
    private static final int UNSAVED_ID = -1;

    private long rawContactId;

    private long contactId;

    private String name;

    private String phoneNumber;

    private int phoneNumberType;

    private boolean isStarred;

    /**
     * Cache for the display form of phoneNumber; an empty or null value means it still has to be
     * computed.
     */
    private String formattedPhoneNumber;

    public RawContactsModel() {
    }

    public RawContactsModel(long rawContactId, long contactId, String name, String phoneNumber, int phoneNumberType,
            boolean isStarred) {
        this.rawContactId = rawContactId;
        this.contactId = contactId;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.phoneNumberType = phoneNumberType;
        this.isStarred = isStarred;
    }

    /**
     * Builds an unsaved model for a bare number: both ids are -1, the name is NO_NAME and the
     * display form is computed eagerly.
     */
    public RawContactsModel(String phoneNumber) {
        this(UNSAVED_ID, UNSAVED_ID, NO_NAME, phoneNumber, NO_TYPE_PHONE, false);
        this.formattedPhoneNumber = PhoneNumberFormatUtils.format(phoneNumber);
    }

    public RawContactsModel(long rawContactId, long contactId, String name, String phoneNumber,
            String formattedPhoneNumber, int phoneNumberType, boolean isStarred) {
        this(rawContactId, contactId, name, phoneNumber, phoneNumberType, isStarred);
        this.formattedPhoneNumber = formattedPhoneNumber;
    }

    public RawContactsModel(long rawContactId, long contactId, String name, boolean isStarred) {
        this(rawContactId, contactId, name, NO_NUMBER, NO_TYPE_PHONE, isStarred);
    }

    /**
     * Copies ids, name and star flag from another model and attaches a new number and type; the
     * other model's display form is not carried over, so it is recomputed on first read.
     */
    public RawContactsModel(RawContactsModel rawContacts, String phoneNumber, int phoneNumberType) {
        this(rawContacts.getRawContactId(), rawContacts.getContactId(), rawContacts.getName(), phoneNumber,
                phoneNumberType, rawContacts.isStarred());
    }

    /**
     * The raw phone number is compared rather than the lazily cached formatted one, and hashCode
     * uses the same fields as equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RawContactsModel)) {
            return false;
        }

        RawContactsModel that = (RawContactsModel) o;

        if (contactId != that.contactId) {
            return false;
        }
        if (isStarred != that.isStarred) {
            return false;
        }
        if (phoneNumberType != that.phoneNumberType) {
            return false;
        }
        if (rawContactId != that.rawContactId) {
            return false;
        }
        if (phoneNumber != null ? !phoneNumber.equals(that.phoneNumber) : that.phoneNumber != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XORing its high and low halves, e.g. rawContactId 5 gives
        // 5, then combines fields with the multiplier 31; the fields are the same ones equals
        // compares, so equal models hash alike.
        int result = (int) (rawContactId ^ (rawContactId >>> 32));
        result = 31 * result + (int) (contactId ^ (contactId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + phoneNumberType;
        result = 31 * result + (isStarred ? 1 : 0);
        return result;
    }

    public long getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public boolean isNewContacts() {
        return rawContactId == UNSAVED_ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getPhoneNumberType() {
        return phoneNumberType;
    }

    public void setPhoneNumberType(int phoneNumberType) {
        this.phoneNumberType = phoneNumberType;
    }

    public boolean isStarred() {
        return isStarred;
    }

    public void setStarred(boolean isStarred) {
        this.isStarred = isStarred;
    }

    public String getFormattedPhoneNumber() {
        // Only an empty cache triggers formatting, so a non-empty value set earlier is returned as
        // it stands, even after setPhoneNumber.
        if (TextUtils.isEmpty(formattedPhoneNumber)) {
            formattedPhoneNumber = PhoneNumberFormatUtils.format(phoneNumber);
        }

        return formattedPhoneNumber;
    }

    public void setFormattedPhoneNumber(String formattedPhoneNumber) {
        this.formattedPhoneNumber = formattedPhoneNumber;
    }
}
