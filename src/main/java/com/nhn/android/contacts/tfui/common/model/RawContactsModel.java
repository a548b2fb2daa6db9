/*
 * Holds one raw contact together with one of its phone numbers for display; a rawContactId of
 * UNSAVED_ID marks a number not yet saved as a contact. The formatted number is either supplied or
 * computed from phoneNumber on first use and then cached. Equality ignores it.
 */
package com.nhn.android.contacts.tfui.common.model;

import android.text.TextUtils;

import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;

public class RawContactsModel {
    /**
     * isNewContacts compares rawContactId against this value.
     */
    private static final int UNSAVED_ID = -1;

    public static final String NO_NAME = "";
    public static final String NO_NUMBER = "";
    public static final int NO_TYPE_PHONE = 0;


    private long rawContactId;
    private long contactId;
    private String name;
    private String phoneNumber;
    private String formattedPhoneNumber;
    private int phoneNumberType;
    private boolean isStarred;

    /**
     * Leaves both IDs at 0 and every string null, so isNewContacts() returns false.
     */
    public RawContactsModel() {

    }

    public RawContactsModel(String normalizedNumber) {
        this(normalizedNumber, false);
    }

    /**
     * Builds an unsaved model with no name and no type. When isFormattedPhoneNumber is true the
     * number serves as its own display form; otherwise PhoneNumberFormatUtils.format produces the
     * display form right away.
     */
    public RawContactsModel(String numberForAddName, boolean isFormattedPhoneNumber) {
        this(UNSAVED_ID, UNSAVED_ID, NO_NAME, numberForAddName, NO_TYPE_PHONE, false);
        this.formattedPhoneNumber = isFormattedPhoneNumber ? numberForAddName : PhoneNumberFormatUtils.format(numberForAddName);
    }

    /**
     * Takes every field as given; a null or empty formattedPhoneNumber is computed later by
     * getFormattedPhoneNumber.
     */
    public RawContactsModel(long rawContactId,
                            long contactId,
                            String name,
                            String phoneNumber,
                            String formattedPhoneNumber,
                            int phoneNumberType,
                            boolean isStarred) {
        this.rawContactId = rawContactId;
        this.contactId = contactId;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.formattedPhoneNumber = formattedPhoneNumber;
        this.phoneNumberType = phoneNumberType;
        this.isStarred = isStarred;
    }

    /**
     * Leaves formattedPhoneNumber null, so the first getFormattedPhoneNumber call derives it from
     * phoneNumber.
     */
    public RawContactsModel(long rawContactId,
                            long contactId,
                            String name,
                            String phoneNumber,
                            int phoneNumberType,
                            boolean isStarred) {
        this.rawContactId = rawContactId;
        this.contactId = contactId;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.phoneNumberType = phoneNumberType;
        this.isStarred = isStarred;
    }

    /**
     * For a contact with no phone number: phoneNumber is NO_NUMBER, the type is NO_TYPE_PHONE, and
     * formattedPhoneNumber stays null.
     */
    public RawContactsModel(long rawContactId,
                            long contactId,
                            String name,
                            boolean isStarred) {
        this.rawContactId = rawContactId;
        this.contactId = contactId;
        this.name = name;
        this.isStarred = isStarred;

        this.phoneNumber = NO_NUMBER;
        this.phoneNumberType = NO_TYPE_PHONE;
    }

    /**
     * Copies the IDs, name and starred flag from rawContacts but not its formatted number, which
     * is computed from the new phoneNumber when first requested.
     */
    public RawContactsModel(RawContactsModel rawContacts, String phoneNumber, int phoneNumberType) {
        this.rawContactId = rawContacts.getRawContactId();
        this.contactId = rawContacts.getContactId();
        this.name = rawContacts.getName();
        this.phoneNumber = phoneNumber;
        this.phoneNumberType = phoneNumberType;
        this.isStarred = rawContacts.isStarred();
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

    /**
     * True only when rawContactId is UNSAVED_ID, as it is for models from the number-only
     * constructors.
     */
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

    /**
     * Leaves any cached formattedPhoneNumber as it is.
     */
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

    /**
     * Formats and caches on the first call. An empty cached value counts as absent, so the number
     * is formatted again on each call while the result stays empty.
     */
    public String getFormattedPhoneNumber() {
        if (TextUtils.isEmpty(formattedPhoneNumber)) {
            formattedPhoneNumber = PhoneNumberFormatUtils.format(phoneNumber);
        }
        return formattedPhoneNumber;
    }


    public void setFormattedPhoneNumber(String formattedPhoneNumber) {
        this.formattedPhoneNumber = formattedPhoneNumber;
    }

    /**
     * The raw phone number is compared rather than the lazily cached formatted one, and hashCode
     * uses the same fields as equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RawContactsModel)) return false;

        RawContactsModel that = (RawContactsModel) o;

        if (contactId != that.contactId) return false;
        if (isStarred != that.isStarred) return false;
        if (phoneNumberType != that.phoneNumberType) return false;
        if (rawContactId != that.rawContactId) return false;
        if (phoneNumber != null ? !phoneNumber.equals(that.phoneNumber) : that.phoneNumber != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR-ing its high and low halves. For an unsaved model,
        // rawContactId -1 gives 0xFFFFFFFF00000000, whose low 32 bits cast to 0.
        int result = (int) (rawContactId ^ (rawContactId >>> 32));
        result = 31 * result + (int) (contactId ^ (contactId >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + phoneNumberType;
        result = 31 * result + (isStarred ? 1 : 0);
        return result;
    }
}
