/*
 * Defines the screens a contact detail or edit view can run in, each with a string code equal to
 * its constant name. One static current type is shared by every caller: setCurrentType stores it,
 * and the static predicates read it to answer which detail context is active.
 * EmptyAbstractContactFactory uses them to pick default type codes, so the current type should be
 * set before those calls. Until it is set, the current type is GENERAL.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.nclick.AreaCode;

import org.apache.commons.lang3.StringUtils;

public enum ContactsType {

    GENERAL("GENERAL"),GENERAL_EDIT("GENERAL_EDIT"), WORKS("WORKS"), PROFILE("PROFILE"), NEW_CONTACT("NEW_CONTACT"), MERGE("MERGE"), MERGE_PREVIEW("MERGE_PREVIEW"), EXTERNAL("EXTERNAL"),EXTERNAL_NEW("EXTERNAL_NEW"),EXTERNAL_EDIT("EXTERNAL_EDIT"), LOCATION("LOCATION"), TUTORIAL("TUTORIAL"), SHARE("SHARE"), SHARE_NEW("SHARE_NEW");

    private String code;

    public String getCode() {
        return code;
    }

    private ContactsType(String code) {
        this.code = code;
    }

    /**
     * Holds the last value passed to setCurrentType and starts as GENERAL, so every predicate
     * below answers for that value.
     */
    private static ContactsType currentType = GENERAL;

    public static void setCurrentType(ContactsType currentType) {
        ContactsType.currentType = currentType;
    }

    public static ContactsType getCurrentType() {
        return currentType;
    }

    /**
     * Matches codes without regard to case, so "works" finds WORKS; an unknown or null code falls
     * back to GENERAL instead of returning null.
     */
    public static ContactsType find(String code) {
        for (ContactsType type : values()) {
            if (StringUtils.equalsIgnoreCase(type.getCode(), code)) {
                return type;
            }
        }

        return GENERAL;
    }

    public static boolean isServerRequestContact() {
        return isLocationDetail() || isWorksDetail() || isShareDetail();
    }

    public static boolean isLocationDetail() {
        return getCurrentType() == ContactsType.LOCATION;
    }

    public static boolean isWorksDetail() {
        // PROFILE counts as a works detail only when ServiceEnvironment.isWorksFamily() is true;
        // otherwise only WORKS qualifies.
        return getCurrentType() == ContactsType.WORKS || (ServiceEnvironment.isWorksFamily() && getCurrentType() == ContactsType.PROFILE);
    }

    public static boolean isShareDetail() {
        return (getCurrentType() == ContactsType.SHARE || getCurrentType() == ContactsType.SHARE_NEW);
    }

    public static boolean isMyProfile() {
        return ContactsType.PROFILE == getCurrentType();
    }

    public static AreaCode getContactDetailAreaCode() {
        // Share is tested first; a PROFILE in the works family gives WORKS_CONTACT_DETAIL, and
        // GENERAL gives CONTACT_DETAIL.
        return isShareDetail() ? AreaCode.WORKS_SHARE_CONTACT_DETAIL : (isWorksDetail() ? AreaCode.WORKS_CONTACT_DETAIL : AreaCode.CONTACT_DETAIL);
    }
}
