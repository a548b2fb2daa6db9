/*
 * Picks out contacts with no phone entries or with no name from a list the caller supplies, and
 * deletes them by id through a ContactBO that it creates itself. The count and find methods only
 * read the given list. The clean methods pass the ids they find to deleteUselessContacts.
 */
package com.nhn.android.contacts.functionalservice.cleanup.useless;

import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UselessContactCleaner {

    private final ContactBO contactBO = new ContactBO();

    /**
     * Counts a contact once if it has no phones, or if it has phones but an empty display name.
     * The else branch keeps a contact that lacks both from being counted twice: with one phoneless
     * contact and one named contact that has no phone, the result is 2, not 3. Only the size is
     * returned; the collected ids are not used.
     */
    public int findAllUselessContactCount(List<Contact> contacts) {
        List<Long> targetRawContactIds = new ArrayList<Long>();
        for (Contact each : contacts) {
            if (CollectionUtils.isEmpty(each.getPhones())) {
                targetRawContactIds.add(each.getContactId());
            } else {
                if (StringUtils.isEmpty(each.getDisplayName())) {
                    targetRawContactIds.add(each.getContactId());
                }
            }
        }

        return targetRawContactIds.size();
    }

    public void cleanNoPhoneContacts(List<Contact> contacts) {
        List<Long> targetRawContactIds = findNoPhoneContacts(contacts);
        contactBO.deleteUselessContacts(targetRawContactIds);
    }

    public void cleanNoNameContacts(List<Contact> contacts) {
        List<Long> targetRawContactIds = findNoNameContacts(contacts);
        contactBO.deleteUselessContacts(targetRawContactIds);
    }

    public List<Long> findNoPhoneContacts(List<Contact> contacts) {
        List<Long> result = new ArrayList<Long>();
        for (Contact each : contacts) {
            if (CollectionUtils.isEmpty(each.getPhones())) {
                result.add(each.getContactId());
            }
        }

        return result;
    }

    public List<Long> findNoNameContacts(List<Contact> contacts) {
        List<Long> result = new ArrayList<Long>();
        for (Contact each : contacts) {
            if (each.isNoNameContact()) {
                result.add(each.getContactId());
            }
        }

        return result;
    }
}
