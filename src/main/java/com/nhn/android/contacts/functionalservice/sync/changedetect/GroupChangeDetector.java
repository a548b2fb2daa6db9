/*
 * Brings the stored group versions, group mappings and extra group info of one account up to date
 * with the device's groups. applyGroupChange first runs the additional-info arrangement step, then
 * reads the groups and stored versions and lets ChangedDataFinder split the ids into new, modified
 * and deleted. New groups get an unsynced mapping, an extra-info row with the next group order and
 * a version. Modified groups get a refreshed version and, if mapped, a mapping that keeps the
 * server id. Rows are written in bulk, and mappings of deleted groups are removed only outside
 * sync mode.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersion;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfo;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfoDAO;
import com.nhn.android.contacts.functionalservice.initialize.AdditionalInfoInitializeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChangeDetector {

    private final AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();
    private final GroupMappingDAO groupMappingDAO = new GroupMappingDAO();
    private final GroupMoreInfoDAO groupMoreInfoDAO = new GroupMoreInfoDAO();
    private final GroupVersionDAO groupVersionDAO = new GroupVersionDAO();
    private final ChangedDataFinder changedDataFinder = new ChangedDataFinder();
    private final AdditionalInfoInitializeRepository additionalInfoInitializeRepository =
            new AdditionalInfoInitializeRepository();

    public ChangedData applyGroupChange(Account account) {

        // Runs before the group query so the selected groups reflect anything this call changes;
        // the returned names are not used.
        additionalInfoInitializeRepository.arrangedGroupsAndReturnGroupNames(account);
        List<AndroidGroup> groups = androidGroupDAO.selectGroups(account);
        List<GroupVersion> groupVersions = groupVersionDAO.selectByAccount(account);

        ChangedData changedData = changedDataFinder.detect(groups, groupVersions);

        List<Long> newGroupIds = changedData.getNewIds();
        List<Long> modifiedGroupIds = changedData.getModifiedIds();
        List<Long> deletedIds = changedData.getDeletedIds();

        Map<Long, AndroidGroup> groupByGroupId = new HashMap<Long, AndroidGroup>();
        for (AndroidGroup each : groups) {
            groupByGroupId.put(each.getId(), each);
        }

        // Mappings are fetched only for groups currently on the device and are keyed by their
        // getId value, which is matched against group ids below.
        List<GroupMapping> groupMappings =
                groupMappingDAO.selectBylocalIds(new ArrayList<Long>(
                        groupByGroupId.keySet()));
        Map<Long, GroupMapping> groupMappingByGroupId =
                new HashMap<Long, GroupMapping>();
        for (GroupMapping each : groupMappings) {
            groupMappingByGroupId.put(each.getId(), each);
        }

        List<GroupMapping> changedGroupMappings = new ArrayList<GroupMapping>();
        List<GroupMoreInfo> changedGroupMoreInfos = new ArrayList<GroupMoreInfo>();
        List<GroupVersion> changedGroupVersions = new ArrayList<GroupVersion>();

        // Starting point for ordering new groups: each new group found advances it by 2, so with a
        // maximum of 10, two new groups get orders 12 and 14. Ids reported as new but missing from
        // the group list do not advance it.
        int maxGroupOrder = groupMoreInfoDAO.selectMaxGroupOrder(account);

        for (Long newGroupId : newGroupIds) {
            AndroidGroup newGroup = groupByGroupId.get(newGroupId);
            if (newGroup != null) {
                // new groups are appended after the current maximum order, two steps apart
                maxGroupOrder += 2;
                int newMaxGroupOrder = maxGroupOrder;

                if (GroupMapping.needMapping()) {
                    changedGroupMappings.add(GroupMapping.createUnsyncedGroupMapping(
                            newGroupId.longValue(), 0L));
                }
                changedGroupMoreInfos.add(GroupMoreInfo.createNewGroupMoreInfo(newGroupId
                        .longValue(), account, newMaxGroupOrder));
                changedGroupVersions.add(GroupVersion.createNewGroupVersion(newGroup));
            }
        }

        for (Long modifiedGroupId : modifiedGroupIds) {
            AndroidGroup newGroup = groupByGroupId.get(modifiedGroupId);

            if (newGroup != null) {
                GroupMapping mapping = null;
                if (GroupMapping.needMapping()) {
                    mapping = groupMappingByGroupId.get(modifiedGroupId);
                }
                // Only an existing mapping is replaced, and its server id is carried over; with
                // needMapping false the lookup is skipped and only the version is refreshed.
                if (mapping != null) {
                    long serverId = mapping.getServerId();
                    changedGroupMappings.add(GroupMapping.createUnsyncedGroupMapping(
                            modifiedGroupId.longValue(), serverId));
                }
                changedGroupVersions.add(GroupVersion.createNewGroupVersion(newGroup));
            }
        }

        groupMappingDAO.bulkReplace(changedGroupMappings);
        groupMoreInfoDAO.bulkReplace(changedGroupMoreInfos);
        groupVersionDAO.bulkReplace(changedGroupVersions);
        groupVersionDAO.bulkDelete(deletedIds);

        // Version rows of deleted groups are always removed, but their mappings are removed only
        // when sync mode is off.
        if (!ContactsSyncAccount.isSyncMode()) {
            groupMappingDAO.bulkDelete(deletedIds);
        }

        return changedData;
    }
}
