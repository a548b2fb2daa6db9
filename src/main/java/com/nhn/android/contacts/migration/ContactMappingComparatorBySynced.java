/*
 * Orders contact mappings so unsynced ones come first: an unsynced lhs against a synced rhs gives
 * -1, the reverse gives 1, and two alike give 0.
 */
package com.nhn.android.contacts.migration;

import com.nhn.android.contacts.functionalservice.contact.ContactMapping;

import java.util.Comparator;

class ContactMappingComparatorBySynced implements Comparator<ContactMapping>{

    @Override
    public int compare(ContactMapping lhs, ContactMapping rhs) {
        return lhs.isNotSynced() == rhs.isNotSynced() ? 0 : lhs.isNotSynced() ? -1 : 1;
    }
}
