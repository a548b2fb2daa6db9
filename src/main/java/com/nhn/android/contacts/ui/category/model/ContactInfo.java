/*
 * Wraps a server contact for the category contact list, exposing its fields and precomputing a
 * photo flag and two display lines. The static valueOf overloads convert one contact or a whole
 * result page, keeping server order. The checked flag here is stored separately from the
 * category's selection set.
 */
package com.nhn.android.contacts.ui.category.model;

import com.nhn.android.contacts.functionalservice.backup.category.ServerContactsInCategoryResult;
import com.nhn.android.contacts.functionalservice.backup.category.SimpleServerContact;
import com.nhn.android.contacts.support.ObjectSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContactInfo extends ObjectSupport {

    private final SimpleServerContact contact;

    private boolean hasPhoto = false;

    private boolean isChecked = false;

    private String mainDisplayData;

    private String subDisplayData;

    /**
     * Picks display text by priority: a non-blank name becomes the main line, with phone or else
     * email as the sub line. Without a name, phone or else email becomes the main line and the sub
     * line stays null. A contact with all three blank leaves both lines null.
     */
    private ContactInfo(SimpleServerContact contact) {
        this.contact = contact;
        // Any non-empty photo URL sets the flag, including one made only of spaces.
        this.hasPhoto = StringUtils.isNotEmpty(contact.getPhotoUrl());

        String name = contact.getName();
        String tel = contact.getTel();
        String email = contact.getEmail();

        if (StringUtils.isNotBlank(name)) {
            mainDisplayData = name;
            if (StringUtils.isNotBlank(tel)) {
                subDisplayData = tel;
            }
            else if (StringUtils.isNotBlank(email)) {
                subDisplayData = email;
            }
        } else if (StringUtils.isNotBlank(tel)) {
            mainDisplayData = tel;
        } else if (StringUtils.isNotBlank(email)) {
            mainDisplayData = email;
        }
    }

    public static List<ContactInfo> valueOf(ServerContactsInCategoryResult result) {
        List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        List<SimpleServerContact> contacts = result.getList();

        for (SimpleServerContact each : contacts) {
            contactInfos.add(ContactInfo.valueOf(each));
        }

        return contactInfos;
    }

    public static ContactInfo valueOf(SimpleServerContact contact) {
        return new ContactInfo(contact);
    }

    public long getContactId() {
        return contact.getContactId();
    }

    public String getTel() {
        return contact.getTel();
    }

    public String getEmail() {
        return contact.getEmail();
    }

    public String getPhotoUrl() {
        return contact.getPhotoUrl();
    }

    public String getName() {
        return contact.getName();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public String getMainDisplayData() {
        return mainDisplayData;
    }

    public String getSubDisplayData() {
        return subDisplayData;
    }

}
