/*
 * Groups the inputs a ContactFilter reads: the contact under test, the group id that
 * HasGroupFilter checks, and the contact id that ExcludeContactIdFilter rejects. All three fields
 * are set once in the constructor, and each filter reads only the field it needs.
 */
package com.nhn.android.contacts.functionalservice.contact.filter;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;

public class FilterParameter {

    private final Contact contact;
    private final long groupId;
    private final long excludeContactId;

    public FilterParameter(Contact contact, long groupId, long excludeContactId) {
        this.contact = contact;
        this.groupId = groupId;
        this.excludeContactId = excludeContactId;
    }

    public Contact getContact() {
        return contact;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getExcludeContactId() {
        return excludeContactId;
    }
}
