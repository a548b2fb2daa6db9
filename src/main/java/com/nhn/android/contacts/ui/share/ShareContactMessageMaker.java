/*
 * Builds the text sent when sharing one or more contacts as a list of segments, which the two
 * public methods join with either HTML line breaks or newlines. The segments start with a title
 * naming the app and the sender. Next comes either one contact's name, phones and emails or a
 * summary of several names. Outside the Works family environment an install prompt with a
 * recommendation link follows. Both public methods return null when CollectionUtils.isEmpty
 * reports the contact list empty, so callers must handle a null message.
 */
package com.nhn.android.contacts.ui.share;

import android.content.Context;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.profile.MyProfileBO;
import com.nhn.android.contacts.functionalservice.profile.SimpleMyProfile;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ContactDetailFormatUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShareContactMessageMaker {

    private final Context context;
    private final List<ContactDetail> contactDetails;


    public ShareContactMessageMaker(Context context, List<ContactDetail> contactDetails) {
        this.context = context;
        this.contactDetails = contactDetails;
    }

    public String getMessageForHTMLFormat() {
        return CollectionUtils.isEmpty(contactDetails) ? null : ArrayJoiner.toStringWithSeperator(createMessageSegments(), "<br/>");
    }

    public String getContactMessage() {
        return CollectionUtils.isEmpty(contactDetails) ? null : ArrayJoiner.toStringWithSeperator(createMessageSegments(), "\n");
    }

    /**
     * The segments are rebuilt on each call, so the title and profile lookups run every time.
     */
    private List<String> createMessageSegments() {
        List<String> result = new ArrayList<String>();
        int contactCount = contactDetails.size();

        // Exactly one contact gets full detail: a prefixed display name, one line per phone with
        // its type label and one formatted line per email.
        if (contactCount == 1) {
            ContactDetail contactDetail = contactDetails.get(0);
            result.add(getMessageTitle());
            String name = ContactDetailFormatUtils.getDisplayNameWithPrefix(context, contactDetail);
            result.add(name);

            List<Phone> phones = contactDetail.getPhones();
            for (Phone each : phones) {
                String phone = ContactDetailFormatUtils.getPhoneWithType(each, context.getResources());
                result.add(phone);
            }

            List<Email> emails = contactDetail.getEmails();
            for (Email each : emails) {
                String email = context.getString(R.string.share_contact_message_email_format, each.getValue());
                result.add(email);
            }

        } else {
            result.add(getMessageTitle());

            String nameToDisplay = getCombinedNames(contactDetails);
            String textToAppend;
            // With 3 as the cutoff, 2 or 3 contacts use the
            // share_contact_message_save_one_person_format with all their names. For 5 contacts,
            // the first three names (getCombinedNames caps them) go into the
            // share_contact_message_save_many_people_format along with a remainder of 5 - 3 = 2.
            int minOfDisplayNames = 3;
            if (contactCount <= minOfDisplayNames) {
                textToAppend = context.getString(R.string.share_contact_message_save_one_person_format, nameToDisplay);
            } else {
                textToAppend = context.getString(R.string.share_contact_message_save_many_people_format,
                        nameToDisplay, contactCount - minOfDisplayNames);
            }

            result.add(textToAppend);
        }

        // The install message, its title and the recommend URL are appended after the contact
        // lines only when not in the Works family environment.
        if (! ServiceEnvironment.isWorksFamily()) {
            result.add(context.getString(R.string.share_contact_message_install_message));
            result.add(context.getString(R.string.preference_recommend_url_title));
            result.add(getUrl());
        }

        return result;
    }

    /**
     * The sender falls back to the login user id when StringUtils.isEmpty finds the profile
     * display name null or empty.
     */
    private String getMessageTitle() {
        String sender = findMyProfileDisplayName();
        if (StringUtils.isEmpty(sender)) {
            sender = LoginHandlerFactory.loginHandler().getUserId();
        }
        String appName = context.getString(R.string.contacts_app_name);
        return context.getString(R.string.share_contact_message_title, appName, sender);
    }

    private String getUrl() {
        return context.getString(R.string.preference_recommend_url);
    }

    /**
     * Stops at index 3, so only the first three display names are joined with ", "; a list of two
     * contacts gives "A, B".
     */
    private String getCombinedNames(List<ContactDetail> contactDetails) {
        List<String> names = new ArrayList<String>();

        int maxDisplayNameCount = 3;
        int n = contactDetails.size();

        for (int i = 0; i < n; i ++) {
            if (i == maxDisplayNameCount) {
                break;
            }
            ContactDetail contactDetail = contactDetails.get(i);
            names.add(ContactDetailFormatUtils.getDisplayName(contactDetail));
        }

        String delimiter = ", ";
        return ArrayJoiner.toStringWithSeperator(names, delimiter);
    }

    /**
     * Naver environments read the full profile through MyProfileBO; the others use the simple
     * profile held by ContactsPreference.
     */
    private String findMyProfileDisplayName() {
        String displayName;
        if (ServiceEnvironment.isNaver()) {
            MyProfileBO myProfileBO = new MyProfileBO();
            ContactDetail myProfile = myProfileBO.findMyProfile();
            displayName = ContactDetailFormatUtils.getDisplayName(myProfile);
        } else {
            SimpleMyProfile profile = ContactsPreference.getInstance().getSimpleMyProfile();
            displayName = profile.getDisplayName();
        }

        return displayName;
    }
}
