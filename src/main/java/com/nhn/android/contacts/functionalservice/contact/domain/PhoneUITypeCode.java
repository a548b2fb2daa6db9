/*
 * Maps phone types to the string resources shown as their labels. Only seven phone types have an
 * entry, and find passes OTHER as the fallback for every other type.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.nhn.android.contacts.support.util.MapUtils;
import com.nhn.android.ncscontacts.R;

import java.util.HashMap;
import java.util.Map;

public enum PhoneUITypeCode {

    MOBILE(PhoneTypeCode.MOBILE, R.string.mobile),
    WORK(PhoneTypeCode.WORK, R.string.company),
    HOME(PhoneTypeCode.HOME, R.string.home),
    FAX_WORK(PhoneTypeCode.FAX_WORK, R.string.phone_ui_type_fax_work),
    FAX_HOME(PhoneTypeCode.FAX_HOME, R.string.phone_ui_type_fax_home),
    OTHER(PhoneTypeCode.OTHER, R.string.ect),
    CUSTOM(PhoneTypeCode.CUSTOM, R.string.phone_ui_type_custom),
    ;

    /**
     * Keyed by PhoneTypeCode and filled once from values(); each entry's phone type must stay
     * unique or a later entry replaces it.
     */
    private static final Map<PhoneTypeCode, PhoneUITypeCode> LOOKUP = new HashMap<PhoneTypeCode, PhoneUITypeCode>();

    static {
        for (PhoneUITypeCode each : values()) {
            LOOKUP.put(each.getPhoneTypeCode(), each);
        }
    }

    private final PhoneTypeCode phoneTypeCode;
    private final int labelResource;

    private PhoneUITypeCode(PhoneTypeCode phoneTypeCode, int labelResource) {
        this.phoneTypeCode = phoneTypeCode;
        this.labelResource = labelResource;
    }

    public PhoneTypeCode getPhoneTypeCode() {
        return phoneTypeCode;
    }

    public int getLabelResource() {
        return labelResource;
    }

    public String getTypeLabel(Resources resources) {
        // Returns the text for the given Resources' current configuration, so the label follows
        // its locale.
        return resources.getString(labelResource);
    }

    public static PhoneUITypeCode find(PhoneTypeCode phoneTypeCode) {
        return (PhoneUITypeCode) MapUtils.getObject(LOOKUP, phoneTypeCode, OTHER);
    }
}
