/*
 * Repairs group versions and extra contact data, then resets an account preference, in the order
 * set by migration(). Group mappings whose Android group no longer exists get a group version row
 * under the default account read from preferences. Contact mappings that share one server id are
 * reduced so that only the first one after sorting with ContactMappingComparatorBySynced keeps its
 * additional info, and mappings marked synced but lacking a server id lose theirs. Finally the
 * init account setting preference is set to false.
 */
package com.nhn.android.contacts.migration;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersion;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Version5Migration implements Migration {

    private final String LOG_TAG = Version5Migration.class.getSimpleName();

    private ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
    private AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();
    private AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();
    private GroupMappingDAO groupMappingDAO = new GroupMappingDAO();
    private GroupVersionDAO groupVersionDAO = new GroupVersionDAO();

    @Override
    public void migration() {
        insertDeletedGroupVersionData();
        removeAdditionalInfoOfContactsHavingSameServerId();
        removeAdditionalInfoOfContactsSyncedAndEmptyServerId();
        // Written last, after all three data repairs have run.
        ContactsPreference.getInstance().setInitAccountSetting(false);
    }


    /**
     * Same pattern as the contact case: ids of all group mappings are looked up among Android
     * groups, and each mapping id absent from the result gets a new group version. Example:
     * mappings 4 and 9 with only group 4 found adds a version for 9 only. Nothing happens when no
     * default account can be built.
     */
    private void insertDeletedGroupVersionData() {
        Account defaultAccount = createDefaultContactAccountFromPreference();
        if (defaultAccount != null) {
            List<GroupMapping> groupMappings = groupMappingDAO.selectAll();
            List<Long> groupIds = new ArrayList<Long>();
            for (GroupMapping each : groupMappings) {
                groupIds.add(each.getId());
            }
            List<AndroidGroup> groups = androidGroupDAO.selectGroupsById(groupIds);
            Map<Long, AndroidGroup> groupMap = new HashMap<Long, AndroidGroup>();
            for (AndroidGroup each : groups) {
                groupMap.put(each.getId(), each);
            }

            List<GroupVersion> groupVersions = new ArrayList<GroupVersion>();
            for (GroupMapping each : groupMappings) {
                Long groupId = each.getId();
                if (!groupMap.containsKey(groupId)) {
                    NLog.info("", "migration5 \uc0ad\uc81c\ub41c \uadf8\ub8f9 group_version \ucd94\uac00 : " + groupId);
                    groupVersions.add(GroupVersion.createNewGroupVersion(groupId, defaultAccount, 0));
                }
            }

            groupVersionDAO.bulkInsert(groupVersions);
        }
    }

    /**
     * Returns null when the preference values cannot form an Account, as android.accounts.Account
     * throws on an empty name or type and the exception is swallowed.
     */
    private static Account createDefaultContactAccountFromPreference() {
        String accountName = ContactsPreference.getInstance().getDefaultContactAccountName();
        String accountType = ContactsPreference.getInstance().getDefaultContactAccountType();

        Account result = null;
        try {
            result = new Account(accountName, accountType);
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * Groups mappings by server contact id, then for each server id with two or more mappings
     * deletes the additional info of all but the first mapping after sorting.
     */
    private void removeAdditionalInfoOfContactsHavingSameServerId() {
        List<ContactMapping> contactMappings = contactMappingDAO.selectHavingServerId();
        if (!CollectionUtils.isEmpty(contactMappings)) {
            ContactMappingComparatorBySynced contactMappingComparatorBySynced = new ContactMappingComparatorBySynced();

            Map<Long, List<ContactMapping>> contactMappingsByServerId = new HashMap<Long, List<ContactMapping>>();
            Set<Long> duplicatedServerIds = new HashSet<Long>();
            for (ContactMapping contactMapping : contactMappings) {
                List<ContactMapping> mappings = contactMappingsByServerId.get(contactMapping.getServerContactId());
                // A new list is created for the first mapping of each server id and stored by the
                // put below.
                if (mappings == null) {
                    mappings = new ArrayList<ContactMapping>();
                }
                mappings.add(contactMapping);
                
                // Sorting whenever a list has at least two entries keeps every duplicate list
                // sorted after its last addition, so index 0 is the mapping the comparator ranks
                // first.
                if (mappings.size() >= 2) {
                    Collections.sort(mappings, contactMappingComparatorBySynced);
                    duplicatedServerIds.add(contactMapping.getServerContactId());
                }

                // Re-putting an existing list is harmless; it is needed only for newly created
                // lists.
                contactMappingsByServerId.put(contactMapping.getServerContactId(), mappings);
            }

            if (!CollectionUtils.isEmpty(duplicatedServerIds)) {
                List<Long> contactIdsToDelete = new ArrayList<Long>();

                for (Long serverId : duplicatedServerIds) {
                    List<ContactMapping> mappings = contactMappingsByServerId.get(serverId);
                    // Every id in the set has at least two mappings by construction; the check
                    // only guards the removal.
                    if (!CollectionUtils.isEmpty(mappings) && mappings.size() != 1) {
                        // The first mapping after sorting is kept; the rest are duplicates
                        mappings.remove(0);
                        for (ContactMapping mapping : mappings) {
                            long contactId = mapping.getId();
                            contactIdsToDelete.add(contactId);
                        }
                    }
                }

                if (!CollectionUtils.isEmpty(contactIdsToDelete)) {
                    NLog.info(LOG_TAG, "\uc911\ubcf5\uc11c\ubc84ID \uc5f0\ub77d\ucc98\ubd80\uac00\uc815\ubcf4 \uc81c\uac70: " + contactIdsToDelete);
                    additionalInfoSupport.deleteContactAdditional(contactIdsToDelete);
                }
            }
        }
    }

    /**
     * The selected ids are logged and passed on without the emptiness check used in the other
     * cleanup.
     */
    private void removeAdditionalInfoOfContactsSyncedAndEmptyServerId() {
        List<Long> rawContactIds = contactMappingDAO.selectRawContactIdsSyncedAndEmptyServerId();
        NLog.info(LOG_TAG, "\uc11c\ubc84ID\uac00 \uc5c6\ub294\ub370 \ub3d9\uae30\ud654\uc644\ub8cc\uc0c1\ud0dc\uc778 \uc5f0\ub77d\ucc98\ubd80\uac00\uc815\ubcf4 \uc81c\uac70: " + rawContactIds);
        additionalInfoSupport.deleteContactAdditional(rawContactIds);
    }

}
