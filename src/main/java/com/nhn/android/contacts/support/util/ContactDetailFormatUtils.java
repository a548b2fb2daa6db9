/*
 * Turns contact details into display strings for sharing and picks the primary entry from lists of
 * contact data. Names fall back to the default name from ContactsResources. Phone lines combine
 * the type label with a formatted number.
 */
package com.nhn.android.contacts.support.util;

import android.content.Context;
import android.content.res.Resources;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class ContactDetailFormatUtils {

    /**
     * Falls back to the default name when the detail or its structured name is null. Otherwise the
     * structured name's display name is returned as is, even when empty.
     */
    public static String getDisplayName(ContactDetail contactDetail) {

        String contactName ;

        if (contactDetail == null) {
            contactName = ContactsResources.getInstance().findDefaultName();
        } else {
            StructuredName structuredName = contactDetail.getStructuredName();

            if (structuredName == null) {
                contactName = ContactsResources.getInstance().findDefaultName();
            } else {
                contactName = structuredName.getDislayName();
            }

        }

        return contactName;
    }

    public static String getDisplayNameWithPrefix(Context context, ContactDetail contactDetail) {
        return context.getString(R.string.share_contact_message_name_format, getDisplayName(contactDetail));
    }

    /**
     * Produces "<type label>: <formatted number>"; phone must not be null.
     */
    public static String getPhoneWithType(Phone phone, Resources resources) {
        String phoneTemplate = "%s: %s";
        String type = phone.getTypeLabel(resources);
        String phoneText = PhoneNumberFormatUtils.format(phone.getValue());
        return String.format(phoneTemplate, type, phoneText);
    }

    /**
     * Only the first email is used, and a null or empty list gives "". contactDetail itself must
     * not be null.
     */
    public static String getEmailWithPrefix(Context context, ContactDetail contactDetail) {
        List<Email> emails = contactDetail.getEmails();
        return !CollectionUtils.isEmpty(emails) ?
                context.getString(R.string.share_contact_message_email_format, emails.get(0).getValue())
                : "";
    }

    /**
     * With two or more items, returns the first flagged primary, or null if none is flagged. With
     * exactly one item, returns it even if unflagged. A null or empty list gives null.
     */
    public static <T extends AbstractContactData> T getPrimary(List<T> abstractContactDatas) {
        T primary = null;
        if (abstractContactDatas != null && hasMany(abstractContactDatas)) {
            for (T each : abstractContactDatas) {
                if (each.isPrimary()) {
                    primary = each;
                    break;
                }
            }
        } else {
            primary = CollectionUtils.isEmpty(abstractContactDatas) ? null : abstractContactDatas.get(0);
        }

        return primary;
    }

    /**
     * Returns the index of the first primary item, or -1. Unlike getPrimary, a single unflagged
     * item gives -1, and the list must not be null.
     */
    public static int getIndexOfPrimary(List<? extends AbstractContactData> abstractContactDatas) {
        int result = -1;
        int n = abstractContactDatas.size();
        for (int i = 0; i < n; i++) {
            AbstractContactData each = abstractContactDatas.get(i);
            if (each.isPrimary()) {
                result = i;
                break;
            }
        }
        return result;
    }

    private static boolean hasMany(List<? extends AbstractContactData> abstractContactDatas) {
        return abstractContactDatas.size() > 1;
    }

    private ContactDetailFormatUtils() {
    }


}
