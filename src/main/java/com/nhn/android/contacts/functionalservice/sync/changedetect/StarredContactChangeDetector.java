/*
 * Reconciles the stored starred contacts with the raw contacts currently starred on the device
 * across several accounts, renumbers the starred orders and returns the ids that were added or
 * unstarred.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.StarredContact;
import com.nhn.android.contacts.functionalservice.contact.StarredContactDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StarredContactChangeDetector {

    private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
    private final StarredContactDAO starredContactDAO = new StarredContactDAO();

    public List<Long> applyStarredContactChange(List<Account> accounts) {
        List<Long> allRealStarredRawContactIds = new ArrayList<Long>();
        for (Account each : accounts) {
            List<Long> rawContactIds = androidContactDAO.selectAllStarredRawContactIds(each);
            allRealStarredRawContactIds.addAll(rawContactIds);
        }

        List<StarredContact> oldStarredContacts = starredContactDAO.selectAll();
        List<Long> oldStarredRawContactIds = new ArrayList<Long>();
        for (StarredContact each : oldStarredContacts) {
            oldStarredRawContactIds.add(each.getRawContactId());
        }

        // Set differences through removeAll: stored ids that are no longer starred are deleted,
        // and starred ids not yet stored are new; removeAll drops every occurrence of an id, so
        // duplicates do not survive.
        List<Long> deletedRawContactIds = new ArrayList<Long>(oldStarredRawContactIds);
        deletedRawContactIds.removeAll(allRealStarredRawContactIds);

        List<Long> newRawContactIds = new ArrayList<Long>(allRealStarredRawContactIds);
        newRawContactIds.removeAll(oldStarredRawContactIds);

        // The returned list holds the unstarred ids first, then the newly starred ones.
        List<Long> changedStarredContactIds = new ArrayList<Long>();
        changedStarredContactIds.addAll(deletedRawContactIds);
        changedStarredContactIds.addAll(newRawContactIds);

        Collections.sort(oldStarredContacts);
        int newStarredContactsSize = oldStarredContacts.size() + newRawContactIds.size();
        int starredOrder = 0;

        // New ids take the lowest orders, then the stored entries follow in sorted order; with 2
        // new and 3 stored, the new ones get 0 and 1 and the stored ones 2, 3 and 4. Stored
        // entries include the ones being unstarred, so after the delete below the remaining orders
        // can have gaps.
        List<StarredContact> newStarredContacts = new ArrayList<StarredContact>(
                newStarredContactsSize);
        for (Long each : newRawContactIds) {
            newStarredContacts.add(new StarredContact(each.longValue(), starredOrder++));
        }

        for (StarredContact each : oldStarredContacts) {
            each.setStarredOrder(starredOrder++);
            newStarredContacts.add(each);
        }

        starredContactDAO.bulkReplace(newStarredContacts);
        starredContactDAO.bulkDelete(deletedRawContactIds);

        return changedStarredContactIds;
    }
}
