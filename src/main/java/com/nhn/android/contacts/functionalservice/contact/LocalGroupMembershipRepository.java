/*
 * Changes which raw contacts belong to which groups on the Android side and keeps contact versions
 * current after each change. Lookups go straight to AndroidGroupMembershipDAO. Connect, move and
 * disconnect change memberships, and move can also reassign the account through AndroidContactDAO.
 * Each of the three then calls updateVersion, which reads the affected raw contacts and
 * bulk-replaces a fresh ContactVersion for each one.
 */
package com.nhn.android.contacts.functionalservice.contact;

import android.accounts.Account;

import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalGroupMembershipRepository {

    private final AndroidGroupMembershipDAO androidGroupMembershipDAO;
    private final AndroidContactDAO androidContactDAO;

    private final ContactVersionDAO contactVersionDAO;

    public LocalGroupMembershipRepository() {
        this.androidGroupMembershipDAO = new AndroidGroupMembershipDAO();
        this.androidContactDAO = new AndroidContactDAO();
        this.contactVersionDAO = new ContactVersionDAO();
    }

    // NOTICE : not update version !!
    public List<Long> findRawContactIdsFrom(long groupId) {
        return androidGroupMembershipDAO.selectRawContactIdsFrom(groupId);
    }

    // NOTICE : not update version !!
    public List<Long> findRawContactIdsFrom(List<Long> groupIds) {
        // A raw contact in several groups appears once in the result; passing through a HashSet
        // drops the duplicates and loses the DAO's order.
        List<Long> result = androidGroupMembershipDAO.selectRawContactIdsFrom(groupIds);
        Set<Long> uniqueResult = new HashSet<Long>(result);
        return new ArrayList<Long>(uniqueResult);
    }

    public Set<Long> findGroupIdsFrom(List<Long> rawContactIds) {
        List<Long> result = androidGroupMembershipDAO.selectGroupIdsFrom(rawContactIds);
        return new HashSet<Long>(result);
    }

    /**
     * Adds the raw contacts to each group except ALL_GROUP_ID, skipping contacts that are already
     * members, and bumps versions only for contacts that were actually added. For example, if
     * group 5 holds [1, 2] and rawContactIds is [2, 3], only 3 is inserted and versioned. An empty
     * list on either side means no work.
     */
    public void connectGroupMembership(List<Long> groupIds, List<Long> rawContactIds) {
        if (CollectionUtils.isEmpty(groupIds) || CollectionUtils.isEmpty(rawContactIds)) {
            return;
        }
        Set<Long> changedRawContactIdSet = new HashSet<Long>();

        for (Long each : groupIds) {
            if (each != SystemGroupId.ALL_GROUP_ID.getGroupId()) {
                List<Long> beforeRawContactIds = findRawContactIdsFrom(each);
                // The list is copied before removeAll so that the caller's list stays intact from
                // one group to the next.
                List<Long> rawContactIdsForInsertGroupMembership = new ArrayList<Long>(rawContactIds);
                rawContactIdsForInsertGroupMembership.removeAll(beforeRawContactIds);
                changedRawContactIdSet.addAll(rawContactIdsForInsertGroupMembership);
                androidGroupMembershipDAO.insertGroupMemberships(each, rawContactIdsForInsertGroupMembership);
            }
        }
        List<Long> changedRawContactIds = new ArrayList<Long>(changedRawContactIdSet);
        updateVersion(changedRawContactIds);
    }

    /**
     * First clears the existing memberships of these raw contacts through deleteGroupMemberships.
     * The account is rewritten only when equals reports a change, so oldAccount must be non-null.
     * Then every contact is inserted into every listed group and all of them get new versions.
     * Unlike connectGroupMembership, no group is skipped and existing members are not filtered
     * out.
     */
    public void moveGroupMembership(Account oldAccount,
                                    Account newAccount,
                                    List<Long> groupIds,
                                    List<Long> rawContactIds) {
        if (CollectionUtils.isEmpty(rawContactIds)) {
            return;
        }

        androidGroupMembershipDAO.deleteGroupMemberships(rawContactIds);

        if (!oldAccount.equals(newAccount)) {
            androidContactDAO.bulkUpdateAccount(rawContactIds, newAccount);
        }

        for (Long each : groupIds) {
            androidGroupMembershipDAO.insertGroupMemberships(each, rawContactIds);
        }

        updateVersion(rawContactIds);
    }

    /**
     * ALL_GROUP_ID is never disconnected. Otherwise the contacts are removed from that one group
     * and all of them are re-versioned, whether or not they were members.
     */
    public void disconnectGroupMembership(long groupId, List<Long> rawContactIds) {
        if (groupId == SystemGroupId.ALL_GROUP_ID.getGroupId()) {
            return;
        }

        if (CollectionUtils.isEmpty(rawContactIds)) {
            return;
        }

        androidGroupMembershipDAO.deleteGroupMemberships(groupId, rawContactIds);
        updateVersion(rawContactIds);
    }

    /**
     * Rebuilds versions from the current raw contact rows, so it must run after the membership
     * change it records. A contact that selectRawContacts does not return gets no new version.
     */
    private void updateVersion(List<Long> changedRawContactIds) {
        if (CollectionUtils.isEmpty(changedRawContactIds)) {
            return;
        }
        List<RawContact> rawContacts = androidContactDAO.selectRawContacts(changedRawContactIds);
        List<ContactVersion> contactVersions = new ArrayList<ContactVersion>();
        for (RawContact each : rawContacts) {
            contactVersions.add(ContactVersion.createNewContactVersion(each));
        }
        contactVersionDAO.bulkReplace(contactVersions);
    }

}
