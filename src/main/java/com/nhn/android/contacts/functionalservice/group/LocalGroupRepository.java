/*
 * Keeps the device's contact groups and this app's side tables in step: group rows,
 * local-to-server id mappings with a synced flag, per-group display order, and group versions.
 * Read paths convert stored group rows into Group objects, then fill in the mapped server id and
 * the stored order. Local edits insert, rename or delete group rows and keep order values spaced
 * two apart. Sync paths take server groups and either link them to local groups, insert new local
 * groups, or rename mapped ones, writing the mapping, order and version rows for every group they
 * touch.
 */
package com.nhn.android.contacts.functionalservice.group;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.NameSortOrder;
import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.contact.AndroidGroupMembershipDAO;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersion;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersionDAO;
import com.nhn.android.contacts.functionalservice.sync.PartSyncFailException;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class LocalGroupRepository {

    private static final String TAG = LocalGroupRepository.class.getName();
    /**
     * Cap on groups per account, checked only by isAvailableAdd: an account with 299 groups may
     * add one more, while one with 300 may not.
     */
    private static final int MAX_GROUPS_SIZE = 300;

    /**
     * Collaborators are final and set once in a constructor; every method works through them and
     * keeps no other state between calls.
     */
    private final AndroidGroupDAO androidGroupDAO;
    private final AndroidGroupMembershipDAO androidGroupMembershipDAO;
    private final GroupMappingDAO groupMappingDAO;
    private final GroupMoreInfoDAO groupMoreInfoDAO;
    private final GroupVersionDAO groupVersionDAO;

    private final AdditionalInfoSupport additionalInfoSupport;

    /**
     * Builds a fresh instance of each collaborator; the second constructor lets the caller supply
     * all six instead.
     */
    public LocalGroupRepository() {

        this.androidGroupDAO = new AndroidGroupDAO();
        this.androidGroupMembershipDAO = new AndroidGroupMembershipDAO();
        this.groupMappingDAO = new GroupMappingDAO();
        this.groupMoreInfoDAO = new GroupMoreInfoDAO();
        this.groupVersionDAO = new GroupVersionDAO();
        this.additionalInfoSupport = new AdditionalInfoSupport();
    }


    public LocalGroupRepository(AndroidGroupDAO androidGroupDAO,
                                AndroidGroupMembershipDAO androidGroupMembershipDAO,
                                GroupMappingDAO groupMappingDAO, GroupMoreInfoDAO groupMoreInfoDAO,
                                GroupVersionDAO groupVersionDAO, AdditionalInfoSupport additionalInfoSupport) {

        this.androidGroupDAO = androidGroupDAO;
        this.androidGroupMembershipDAO = androidGroupMembershipDAO;
        this.groupMappingDAO = groupMappingDAO;
        this.groupMoreInfoDAO = groupMoreInfoDAO;
        this.groupVersionDAO = groupVersionDAO;
        this.additionalInfoSupport = additionalInfoSupport;
    }

    /**
     * Returns null when no group row has this id; otherwise converts the row and adds the server
     * id and order from the side tables.
     */
    public Group findGroup(long groupId) {

        AndroidGroup androidGroup = androidGroupDAO.selectGroup(groupId);
        if (androidGroup == null) {

            return null;
        }

        Group group = Group.valueOfLocalGroup(androidGroup);
        // The conversion result is checked before filling, so a row that converts to null is
        // returned as null rather than dereferenced.
        if (group != null) {

            fillInGroupTypeAndOrder(group);
        }

        return group;
    }

    public Group findGroup(Account account, String groupName) {

        long groupId = androidGroupDAO.selectIdByGroupName(account, groupName);
        // The DAO reports a missing name as id 0, so 0 maps to null here and id 0 is never looked
        // up.
        return groupId == 0 ? null : findGroup(groupId);
    }

    /**
     * Result order follows the DAO's result; each group costs one mapping lookup and one order
     * lookup.
     */
    public List<Group> findGroups(List<Long> groupIds) {

        List<Group> result = new ArrayList<Group>();
        List<AndroidGroup> androidGroups = androidGroupDAO.selectGroupsById(groupIds);
        for (AndroidGroup each : androidGroups) {

            Group group = Group.valueOfLocalGroup(each);
            fillInGroupTypeAndOrder(group);
            result.add(group);
        }

        return result;
    }

    public List<Group> findAllGroups() {

        List<Group> result = new ArrayList<Group>();
        List<AndroidGroup> androidGroups = androidGroupDAO.selectGroups();
        for (AndroidGroup each : androidGroups) {

            Group group = Group.valueOfLocalGroup(each);
            fillInGroupTypeAndOrder(group);
            result.add(group);
        }

        return result;
    }

    /**
     * Returns ids only, so it skips the per-group mapping and order lookups that findAllGroups
     * makes.
     */
    public List<Long> findAllGroupIds() {

        List<Long> groupIds = new ArrayList<Long>();
        List<AndroidGroup> androidGroups = androidGroupDAO.selectGroups();
        for(AndroidGroup androidGroup : androidGroups) {

            groupIds.add(androidGroup.getId());
        }

        return groupIds;
    }

    public List<Group> findAllGroups(Account account) {

        List<Group> result = new ArrayList<Group>();
        List<AndroidGroup> androidGroups = androidGroupDAO.selectGroups(account);
        for (AndroidGroup each : androidGroups) {

            Group group = Group.valueOfLocalGroup(each);
            fillInGroupTypeAndOrder(group);
            result.add(group);
        }

        return result;
    }

    /**
     * Runs one membership count query per group, so the cost grows with the account's group count.
     */
    public List<Group> findAllGroupsWithCount(Account account) {

        List<Group> result = new ArrayList<Group>();
        List<AndroidGroup> androidGroups = androidGroupDAO.selectGroups(account);
        for (AndroidGroup each : androidGroups) {

            int memberCount = androidGroupMembershipDAO.selectRawContactIdCount(each.getId());
            Group group = Group.valueOfLocalGroup(each, memberCount);
            fillInGroupTypeAndOrder(group);
            result.add(group);
        }

        return result;
    }

    /**
     * Copies the server id from the mapping row and the order from the order row; when either row
     * is missing, that field keeps the value the conversion gave it.
     */
    private void fillInGroupTypeAndOrder(Group group) {

        long groupId = group.getId();
        GroupMapping groupMapping = groupMappingDAO.selectBylocalId(groupId);
        if (groupMapping != null) {

            group.setServerId(groupMapping.getServerId());
        }

        GroupMoreInfo groupMoreInfo = groupMoreInfoDAO.select(groupId);
        if (groupMoreInfo != null) {

            group.setGroupOrder(groupMoreInfo.getGroupOrder());
        }
    }

    public int findGroupCount(Account account) {

        return androidGroupDAO.selectGroupCount(account);
    }

    /**
     * Trims the name, inserts the row, records the change in additional info, then gives the group
     * an order past every existing one for the account.
     */
    public long addGroup(Account account, String groupName) {

        groupName = createValidGroupName(groupName);

        long groupId = androidGroupDAO.insertGroup(account, groupName);
        additionalInfoSupport.changeGroupAdditional(groupId);
        // New groups go after the highest stored order, for example a maximum of 10 gives 12,
        // which keeps the two-step spacing that rearrangeGroupOrder produces.
        int maxGroupOrder = groupMoreInfoDAO.selectMaxGroupOrder(account);
        maxGroupOrder = maxGroupOrder + 2; // 2씩 증가
        groupMoreInfoDAO.replace(GroupMoreInfo.createNewGroupMoreInfo(groupId, account, maxGroupOrder));

        return groupId;
    }

    /**
     * Uses the same trimming as addGroup, so a name of "  Work " is stored as "Work".
     */
    public void modifyGroupName(long groupId, String groupName) {

        groupName = createValidGroupName(groupName);
        androidGroupDAO.updateGroupName(groupId, groupName);
        additionalInfoSupport.changeGroupAdditional(groupId);
    }

    /**
     * Removes the group row, its order row and its version row; the mapping row is left unchanged,
     * and deleteGroupMapping removes it separately.
     */
    public void deleteGroup(long groupId) {

        androidGroupDAO.deleteGroup(groupId);
        groupMoreInfoDAO.delete(groupId);
        groupVersionDAO.delete(groupId);
    }

    public boolean isAvailableAdd(Account account) {

        // Strictly less than, so the count must be 299 or lower for an add to be allowed.
        return (findGroupCount(account) < MAX_GROUPS_SIZE);
    }

    public boolean isExistGroupName(Account account, String groupName) {

        // Uses the same id-0-means-absent rule as findGroup; the name is not trimmed here, unlike
        // in addGroup.
        return androidGroupDAO.selectIdByGroupName(account, groupName) != 0;
    }

    private String createValidGroupName(String groupName) {

        // A null name becomes an empty string, and surrounding whitespace is removed.
        return StringUtils.trimToEmpty(groupName);
    }

    /**
     * 현재 화면에 보이는 그룹 목록에 저장된 순서값(SortOrder)을 설정
     */
    public void resetGroupOrder(Account account, List<Group> groups) {

        // A null or empty list returns at once, without reading the order table.
        if (CollectionUtils.isEmpty(groups)) {
            return;
        }

        // Loads all order rows for the account once and indexes them by group id, so each group
        // needs a map lookup and not a query; groups without a row keep their current order, and
        // nothing is written back.
        List<GroupMoreInfo> groupMoreInfos = groupMoreInfoDAO.selectByAccount(account);

        Map<Long, GroupMoreInfo> groupMoreInfoByGroupId = new HashMap<Long, GroupMoreInfo>(groupMoreInfos.size());
        for(GroupMoreInfo each : groupMoreInfos) {

            groupMoreInfoByGroupId.put(each.getId(), each);
        }

        for(Group each : groups) {

            GroupMoreInfo groupMoreInfo = groupMoreInfoByGroupId.get(each.getId());
            if (groupMoreInfo != null) {

                each.setGroupOrder(groupMoreInfo.getGroupOrder());
            }
        }
    }

    /**
     * 전달된 그룹을 새로운 위치로 옮기고, 다른 그룹의 순서를 유지하면서 sortOrder 값을 다시 매김
     */
    public boolean sortGroupOrder(Account account, long groupId, int newGroupIndex) {

        boolean changed = false;

        List<GroupMoreInfo> groupMoreInfos = groupMoreInfoDAO.selectByAccount(account);
        // Reject when there is nothing to reorder, when newGroupIndex is -1, or when it is past
        // the last position. An index equal to size() is rejected too, since add(size, x) after a
        // remove would throw.
        if (CollectionUtils.isEmpty(groupMoreInfos) || groupMoreInfos.size() <= newGroupIndex || newGroupIndex == -1) {

            return changed;
        }

        // Puts the rows in GroupMoreInfo's natural ordering, so list positions are the positions
        // newGroupIndex refers to.
        Collections.sort(groupMoreInfos);

        // An id that is not in the list yields 0, so the first row in sorted order is the one that
        // moves.
        int currentGroupIndex = findCurrentGroupIndex(groupId, groupMoreInfos);
        if (currentGroupIndex != newGroupIndex) {

            // The move is a remove followed by an insert, for example [A,B,C,D] moving A from 0 to
            // 2 becomes [B,C,D] and then [B,C,A,D].
            GroupMoreInfo currentGroupMoreInfo = groupMoreInfos.get(currentGroupIndex);
            groupMoreInfos.remove(currentGroupIndex);
            groupMoreInfos.add(newGroupIndex, currentGroupMoreInfo);
            // Renumbers every row in its new position as 0, 2, 4 and so on, and then writes all of
            // them, including rows whose relative position did not change.
            rearrangeGroupOrder(groupMoreInfos);

            groupMoreInfoDAO.bulkReplace(groupMoreInfos);
            changed = true;
        }

        return changed;
    }

    /**
     * Linear scan that stops at the first match; a missing id returns 0, which cannot be told
     * apart from a match at the first position.
     */
    private int findCurrentGroupIndex(long groupId, List<GroupMoreInfo> sortedGroupMoreInfos) {

        int currentGroupIndex = 0;

        for(int i=0, n=sortedGroupMoreInfos.size(); i<n; i++) {

            GroupMoreInfo each = sortedGroupMoreInfos.get(i);
            if (each.getId() == groupId) {

                currentGroupIndex = i;
                break;
            }
        }

        return currentGroupIndex;
    }


    /**
     * Changes the rows in place and writes nothing; three rows become 0, 2 and 4, and callers must
     * persist them with bulkReplace.
     */
    private void rearrangeGroupOrder(List<GroupMoreInfo> groupMoreInfos) {

        int sortOrder = 0;
        for(GroupMoreInfo each : groupMoreInfos) {

            each.setGroupOrder(sortOrder);
            sortOrder = sortOrder + 2;
        }

    }

    public void modifyAllGroupOrder(Account account, List<Group> groups, NameSortOrder nameSortOrder) {

        // Sorts a copy, so the caller's list keeps its own order.
        List<Group> allGroups = new ArrayList<Group>(groups.size());

        for (Group each : groups) {
            allGroups.add(each);
        }

        // Only ASC sorts ascending; any other NameSortOrder value, including null, takes the
        // reversed comparator.
        if (NameSortOrder.ASC == nameSortOrder) {

            Collections.sort(allGroups, ContactsComparator.createGroupComparator());
        }
        else {

            // 내림차순이면 정렬 결과를 반대로 뒤집음
            Collections.sort(allGroups, Collections.reverseOrder(ContactsComparator.createGroupComparator()));
        }

        // Groups without an order row are skipped and get no new value; order rows for groups not
        // in the given list are not rewritten and keep their previous values.
        List<GroupMoreInfo> groupMoreInfos = groupMoreInfoDAO.selectByAccount(account);
        Map<Long, GroupMoreInfo> groupMoreInfoByLocalId = new HashMap<Long, GroupMoreInfo>(groupMoreInfos.size());
        for (GroupMoreInfo each : groupMoreInfos) {
            groupMoreInfoByLocalId.put(each.getId(), each);
        }

        List<GroupMoreInfo> sortedGroupMoreInfos = new ArrayList<GroupMoreInfo>(groups.size());
        for (Group each : allGroups) {

            GroupMoreInfo groupMoreInfo = groupMoreInfoByLocalId.get(each.getId());
            if (groupMoreInfo != null) {
                sortedGroupMoreInfos.add(groupMoreInfo);
            }
        }

        rearrangeGroupOrder(sortedGroupMoreInfos);
        groupMoreInfoDAO.bulkReplace(sortedGroupMoreInfos);
    }

    /**
     * 서버 그룹을 로컬에 추가.
     * 이미 매핑된 서버 그룹이 있으면 수정으로 처리하고,
     * 같은 이름의 동기화 안 된 로컬 그룹이 있으면 매핑만 연결
     */
    public List<Long> addFromServer(Account account, List<ServerGroup> serverGroups) {

        List<Long> changedGroupIds;

        // Returns an immutable empty list, so callers must not add to the result.
        if (CollectionUtils.isEmpty(serverGroups)) {
            changedGroupIds = Collections.emptyList();
        }
        else {

            // Checks whether any incoming server id is already mapped to a local group.
            List<GroupMapping> oldGroupMappings = groupMappingDAO.selectByServerIds(createServerGroupIds(serverGroups));

            if (CollectionUtils.isNotEmpty(oldGroupMappings)) {

                // If even one id is mapped, the whole batch goes to modifyFromServer. That method
                // calls back here one server group at a time for unmapped ids, and those
                // single-item calls find no mapping and take the insert branch below.
                changedGroupIds = modifyFromServer(serverGroups);
            }
            else {

                // Collects local groups whose mapping is not synced, keyed by their title; if two
                // share a title, the later one wins, so each name links to at most one local
                // group.
                List<GroupMapping> unsyncedGroupMappings = groupMappingDAO.selectUnSynced();
                List<Long> unsyncedGroupIds = new ArrayList<Long>();
                for(GroupMapping each : unsyncedGroupMappings) {

                    unsyncedGroupIds.add(each.getId());
                }

                Map<String, Long> unsyncedGroupNameByGroupId = new HashMap<String, Long>();
                List<AndroidGroup> unsyncedGroups = androidGroupDAO.selectGroupsById(unsyncedGroupIds);
                for(AndroidGroup each : unsyncedGroups) {

                    unsyncedGroupNameByGroupId.put(each.getTitle(), each.getId());
                }

                List<ServerGroup> targetServerGroups = new ArrayList<ServerGroup>();
                List<ServerGroup> duplicateNameServerGroups = new ArrayList<ServerGroup>();
                // Splits the batch into three sets. Names of system groups are dropped. Names that
                // match an unsynced local group are linked to that group. Every other server group
                // is inserted as a new group.
                for(ServerGroup each : serverGroups) {

                    // system group exclude
                    boolean systemGroup = AndroidSystemGroup.contains(each.getName());
                    if (systemGroup == false) {

                        if (unsyncedGroupNameByGroupId.containsKey(each.getName())) {

                            duplicateNameServerGroups.add(each);
                        }
                        else {

                            targetServerGroups.add(each);
                        }
                    }
                }

                List<Long> insertedGroupIds = androidGroupDAO.bulkInsertServerGroups(account, targetServerGroups);
                // The returned ids are paired with the server groups by position, so a count
                // mismatch throws before any mapping, order or version rows are written.
                if (targetServerGroups.size() != insertedGroupIds.size()) {

                    throw new PartSyncFailException("PartSync[ServerChange] - inserted group ids size : " + insertedGroupIds
                            .size()
                                    + ", server groups size : " + targetServerGroups.size() + "-> invalid group size");
                }

                List<GroupMapping> groupMappings = new ArrayList<GroupMapping>();
                List<GroupMoreInfo> groupMoreInfos = new ArrayList<GroupMoreInfo>();
                List<GroupVersion> groupVersions = new ArrayList<GroupVersion>();

                // The inserted row is read back so its version is built from the stored values.
                for (int i = 0, n = insertedGroupIds.size(); i < n; i++) {

                    ServerGroup serverGroup = targetServerGroups.get(i);
                    Long groupId = insertedGroupIds.get(i);
                    AndroidGroup androidGroup = androidGroupDAO.selectGroup(groupId);

                    groupMappings.add(GroupMapping.createSyncedGroupMapping(groupId, serverGroup));
                    groupMoreInfos.add(GroupMoreInfo.createGroupMoreInfo(groupId, serverGroup, account));
                    groupVersions.add(GroupVersion.createNewGroupVersion(androidGroup));
                }

                // Mapping rows, then order rows, then version rows are written, one bulk call
                // each.
                groupMappingDAO.bulkReplace(groupMappings);
                groupMoreInfoDAO.bulkReplace(groupMoreInfos);
                groupVersionDAO.bulkReplace(groupVersions);

                List<Long> duplicateNameServerGroupIds = new ArrayList<Long>();
                List<GroupMapping> duplicateNameGroupMappings = new ArrayList<GroupMapping>();
                // A name-matched group gets only a synced mapping to the server group; no new row
                // is inserted, and its local name and order stay as they are.
                for(ServerGroup each : duplicateNameServerGroups) {

                    Long groupId = unsyncedGroupNameByGroupId.get(each.getName());
                    if(groupId != null) {

                        duplicateNameGroupMappings.add(GroupMapping.createSyncedGroupMapping(groupId, each));
                        duplicateNameServerGroupIds.add(groupId);
                    }
                }
                groupMappingDAO.bulkReplace(duplicateNameGroupMappings);

                // The result lists inserted ids first, followed by linked ids.
                changedGroupIds = new ArrayList<Long>(insertedGroupIds);
                changedGroupIds.addAll(duplicateNameServerGroupIds);
            }
        }

        return changedGroupIds;
    }

    /**
     * Keeps the input order and any duplicate ids.
     */
    private List<Long> createServerGroupIds(List<ServerGroup> serverGroups) {

        List<Long> result = new ArrayList<Long>();
        for (ServerGroup each : serverGroups) {
            result.add(each.getGroupId());
        }

        return result;
    }

    /**
     * Collects the local groups that belong to one server group. For server group 7 "Family": a
     * local group with server id 7 matches. A local "Family" with server id 0 matches. A local
     * "Family" mapped to 9 matches only if 9 is absent from serverGroupIdsOfServerGroups, which
     * means its old mapping is stale.
     */
    public List<Group> findGroupByServerGroup(ServerGroup serverGroup, List<Group> groups,
            List<Long> serverGroupIdsOfServerGroups) {

        List<Group> result = new ArrayList<Group>();

        for (Group group : groups) {

            if (group.getServerId() == serverGroup.getGroupId()) {
                result.add(group);
            }
            else if (group.getUiName().equals(serverGroup.getName())) {

                if (group.getServerId() <= 0) {

                    // serverId를 가지지 않은 그룹
                    result.add(group);
                }
                else if (serverGroupIdsOfServerGroups.contains(group.getServerId()) == false) {

                    // 매핑된 서버 그룹 아이디가 서버 그룹 목록에 없는 그룹
                    result.add(group);
                }
            }
        }

        return result;
    }

    /**
     * 서버 그룹별로 찾은 로컬 그룹의 이름, 매핑, 부가정보를 서버 값으로 갱신
     *
     * @return List(Long) 그룹아이디리스트
     */
    public List<Long> updateFromServerGroups(Map<ServerGroup, List<Group>> serverGroupsMap) {

        // An empty map yields an immutable empty list and writes nothing.
        List<Long> updatedGroupIds;

        if (serverGroupsMap.isEmpty()) {
            updatedGroupIds = Collections.emptyList();
        }
        else {

            List<Group> groupsToUpdateName = new ArrayList<Group>();
            List<GroupMapping> groupMappings = new ArrayList<GroupMapping>();
            List<GroupMoreInfo> groupMoreInfos = new ArrayList<GroupMoreInfo>();

            Set<ServerGroup> serverGroups = serverGroupsMap.keySet();
            updatedGroupIds = new ArrayList<Long>();

            for (ServerGroup serverGroup : serverGroups) {

                List<Group> groups = serverGroupsMap.get(serverGroup);

                for (Group group : groups) {

                    // Every matched local group is renamed to the server name; a mapping is built,
                    // or updated, to point at the server group, and its order row is rewritten
                    // with the order the Group object already carries.
                    groupsToUpdateName.add(Group.valueOfUpdatingName(group.getId(), serverGroup.getName()));

                    groupMappings.add(makeGroupMapping(serverGroup, group.getId()));
                    groupMoreInfos.add(GroupMoreInfo.createGroupMoreInfo(group.getId(), group.getGroupOrder(), group
                            .getAccount()));
                    updatedGroupIds.add(group.getId());
                }
            }

            // Names are updated before versions are built, so the reads that follow see the
            // renamed rows.
            androidGroupDAO.bulkUpdateGroupName(groupsToUpdateName);
            groupMappingDAO.bulkReplace(groupMappings);
            groupMoreInfoDAO.bulkReplace(groupMoreInfos);

            // Rows that can no longer be read are skipped, so the version list can be shorter than
            // the list of updated ids.
            List<GroupVersion> groupVersions = new ArrayList<GroupVersion>();
            for (Group group : groupsToUpdateName) {

                AndroidGroup androidGroup = androidGroupDAO.selectGroup(group.getId());

                if (androidGroup != null) {
                    groupVersions.add(GroupVersion.createNewGroupVersion(androidGroup));
                }
            }

            groupVersionDAO.bulkReplace(groupVersions);
        }

        return updatedGroupIds;
    }

    /**
     * Reuses the stored mapping when one exists: it sets both dates to now, points it at the
     * server group and marks it synced. Otherwise it creates a new synced mapping. Nothing is
     * written here, so the caller persists the result.
     */
    private GroupMapping makeGroupMapping(ServerGroup serverGroup, long groupId) {

        GroupMapping result = groupMappingDAO.selectBylocalId(groupId);
        if (result == null) {

            result = GroupMapping.createSyncedGroupMapping(groupId, serverGroup);

        }
        else {

            result.setLastSyncDate(ContactsDateFormatter.formatNowDate());
            result.setModifyDate(ContactsDateFormatter.formatNowDate());
            result.setServerId(serverGroup.getGroupId());
            result.setSynced(true);
        }

        return result;

    }

    /**
     * 서버에서 수정된 그룹 이름을 로컬 그룹에 반영
     *
     * @return 그룹 아이디 리스트
     */
    public List<Long> modifyFromServer(List<ServerGroup> serverGroups) {

        List<Long> result;

        // An empty or null list returns an immutable empty list.
        if (CollectionUtils.isEmpty(serverGroups)) {
            result = Collections.emptyList();
        }
        else {

            List<GroupMapping> oldGroupMappings = groupMappingDAO.selectByServerIds(createServerGroupIds(serverGroups));

            // Keyed by server id, so when several local groups map to one server id, only the last
            // mapping read stays in the map.
            Map<Long, GroupMapping> groupMappingByServerId = new HashMap<Long, GroupMapping>();
            for (GroupMapping each : oldGroupMappings) {

                groupMappingByServerId.put(each.getServerId(), each);
            }

            Map<Long, ServerGroup> serverGroupByServerId = new HashMap<Long, ServerGroup>();
            result = new ArrayList<Long>();
            for (ServerGroup each : serverGroups) {

                serverGroupByServerId.put(each.getGroupId(), each);
                // Unmapped server groups are added one at a time through addFromServer, always
                // under the default contact account.
                if (groupMappingByServerId.containsKey(each.getGroupId()) == false) {

                    List<Long> newGroupIds = addFromServer(ContactsSyncAccount.getDefaultContactAccount(),
                            Arrays.asList(each));
                    result.addAll(newGroupIds);
                }
            }

            for (GroupMapping each : oldGroupMappings) {

                long groupId = each.getId();
                long serverId = each.getServerId();
                GroupMapping groupMapping = groupMappingByServerId.get(serverId);
                ServerGroup serverGroup = serverGroupByServerId.get(serverId);
                if (groupMapping != null && serverGroup != null) {

                    // Mapped groups take the server name, trimmed the same way as local edits.
                    String validGroupName = createValidGroupName(serverGroup.getName());
                    androidGroupDAO.updateGroupName(groupId, validGroupName);

                    AndroidGroup androidGroup = androidGroupDAO.selectGroup(groupId);
                    // The row still exists, so the mapping is rebuilt as synced and the version is
                    // refreshed from the renamed row.
                    if (androidGroup != null) {
                        groupMappingDAO.replace(GroupMapping.createSyncedGroupMapping(groupMapping));
                        groupVersionDAO.replace(GroupVersion.createNewGroupVersion(androidGroup));

                    }
                    else {

                        // The local row is gone. The stale mapping is dropped, then the group is
                        // recreated in the default account under the untrimmed server name, and
                        // given a new order row, mapping and version.
                        groupMappingDAO.delete(groupMapping.getId());

                        Account account = ContactsSyncAccount.getDefaultContactAccount();
                        long newGroupId = androidGroupDAO.replaceGroup(account, serverGroup.getName());
                        groupMoreInfoDAO.replace(GroupMoreInfo.createNewGroupMoreInfo(newGroupId, account));
                        groupMappingDAO.replace(GroupMapping.createSyncedGroupMapping(newGroupId, serverId));
                        androidGroup = androidGroupDAO.selectGroup(newGroupId);
                        groupVersionDAO.replace(GroupVersion.createNewGroupVersion(androidGroup));

                        result.add(newGroupId);
                    }

                    // This runs in both branches, so a recreated group adds its new id and its old
                    // id to the result.
                    result.add(groupId);
                }
            }
        }

        return result;
    }

    /**
     * 전달된 그룹과 그 부가정보를 삭제
     */
    public List<Long> deleteFromServer(List<Long> groupIds) {

        // Deletes the group rows and their additional info; mapping, order and version rows are
        // not touched here. The input list is returned as it was given.
        androidGroupDAO.deleteGroups(groupIds);
        additionalInfoSupport.deleteGroupAdditional(groupIds);
        return groupIds;
    }

    public List<Long> findGroupIdsFromServerIds(List<Long> serverGroupIds) {

        List<Long> result;

        // Null or empty input returns an immutable empty list without a query.
        if (CollectionUtils.isEmpty(serverGroupIds)) {
            result = Collections.emptyList();
        }
        else {

            List<GroupMapping> groupMappings = groupMappingDAO.selectByServerIds(serverGroupIds);

            result = new ArrayList<Long>();
            for (GroupMapping each : groupMappings) {
                result.add(each.getId());
            }
        }

        return result;
    }

    /**
     * groupId에 해당하는 server id와 같고, server_id가 0이 아닌 그룹 id들.
     * 매핑이 없거나 server_id가 0이면 groupId만 반환
     */
    public List<Long> findGroupIdsHasEqualServerId(Long groupId) {

        // The Javadoc above covers the result; the single-item list from Arrays.asList is
        // fixed-size.
        GroupMapping groupMapping = groupMappingDAO.selectBylocalId(groupId);
        List<Long> result;

        if (groupMapping == null || groupMapping.getServerId() == 0) {
            result = Arrays.asList(groupId);
        }
        else {

            List<GroupMapping> groupMappings = groupMappingDAO.selectByServerId(groupMapping.getServerId());
            result = new ArrayList<Long>();
            for (GroupMapping each : groupMappings) {
                result.add(each.getId());
            }
        }
        return result;
    }

    /**
     * Key : server 그룹 아이디, value : local 그룹 아이디 리스트
     */
    public Map<Long, List<Long>> getAllGroupMappingIdMap() {

        // Groups local ids under their server id. Mappings (1→7), (2→7) and (3→0) give {7:[1,2],
        // 0:[3]}, so every mapping with no server id lands under key 0.
        List<GroupMapping> mappings = groupMappingDAO.selectAll();

        Map<Long, List<Long>> mappingMap = new HashMap<Long, List<Long>>();

        for (GroupMapping each : mappings) {

            long serverId = each.getServerId();

            List<Long> groupMappings = mappingMap.get(serverId);
            if (groupMappings == null) {

                groupMappings = new ArrayList<Long>();
                mappingMap.put(serverId, groupMappings);
            }

            groupMappings.add(each.getId());
        }

        return mappingMap;
    }

    /**
     * localGroups and serverGroupIds are matched by position, so serverGroupIds needs at least as
     * many entries as localGroups. A synced mapping is rebuilt from the old row with the new
     * server id; a missing or unsynced one is replaced by a fresh synced mapping.
     */
    public void updateGroupMapping(List<Group> localGroups, List<Long> serverGroupIds) {

        List<GroupMapping> updatedGroupMappings = new ArrayList<GroupMapping>();
        // Reads all mappings once, instead of querying once per local group.
        Map<Long, GroupMapping> allGroupMappingMap = getAllGroupMappingMap();

        int i = 0;
        for (Group localGroup : localGroups) {
            long serverGroupId = serverGroupIds.get(i++);
            GroupMapping oldMapping = allGroupMappingMap.get(localGroup.getId());

            GroupMapping updatedGroupMapping;
            if (oldMapping == null) {
                updatedGroupMapping = GroupMapping.createSyncedGroupMapping(localGroup.getId(), serverGroupId);
            }
            else if (oldMapping.isSynced())
                updatedGroupMapping = GroupMapping.createSyncedGroupMapping(oldMapping, serverGroupId);
            else
                updatedGroupMapping = GroupMapping.createSyncedGroupMapping(localGroup.getId(), serverGroupId);

            updatedGroupMappings.add(updatedGroupMapping);
        }

        groupMappingDAO.bulkReplace(updatedGroupMappings);
    }

    /**
     * Keyed by local group id; if two rows share one, the later row overwrites the earlier one.
     */
    private Map<Long, GroupMapping> getAllGroupMappingMap() {

        Map<Long, GroupMapping> groupMappingMap = new HashMap<Long, GroupMapping>();

        List<GroupMapping> groupMappings = groupMappingDAO.selectAll();
        for (GroupMapping groupMapping : groupMappings) {

            groupMappingMap.put(groupMapping.getId(), groupMapping);
        }

        return groupMappingMap;
    }

    /**
     * Maps each local group id to its mapped server id, which is 0 for groups with no server id.
     */
    public Map<Long, Long> createGroupLocalIdAndServerIdMap() {

        List<GroupMapping> mappings = groupMappingDAO.selectAll();
        Map<Long, Long> result = new HashMap<Long, Long>();

        for (GroupMapping mapping : mappings) {

            result.put(mapping.getId(), mapping.getServerId());
        }

        return result;
    }

    /**
     * System groups are converted without the server id and order lookups; an empty DAO result
     * gives an immutable empty list.
     */
    public List<Group> findSystemGroups() {

        List<AndroidGroup> androidGroups = androidGroupDAO.selectSystemGroups();

        List<Group> result;
        if (CollectionUtils.isEmpty(androidGroups)) {

            result = Collections.emptyList();
        }
        else {

            result = new ArrayList<Group>();
            for (AndroidGroup each : androidGroups) {

                result.add(Group.valueOfLocalGroup(each));
            }
        }

        return result;
    }

    /**
     * Same source as findSystemGroups, but returns only the ids.
     */
    public List<Long> findSystemGroupLocalIds() {

        List<AndroidGroup> androidGroups = androidGroupDAO.selectSystemGroups();

        List<Long> result;
        if (CollectionUtils.isEmpty(androidGroups)) {

            result = Collections.emptyList();
        }
        else {

            result = new ArrayList<Long>();
            for (AndroidGroup each : androidGroups) {

                result.add(each.getId());
            }
        }

        return result;
    }

    public long findGroupIdByGroupName(Account account, String groupName) {

        Group group = findGroup(account, groupName);
        // Returns 0 when no group has the name, matching the DAO's not-found value.
        return group == null ? 0 : group.getId();
    }

    public void resetGroupMapping(long groupId) {

        // Sets the server id to 0 and marks the mapping unsynced, by way of updateServerId.
        updateServerId(groupId, 0);
    }

    /**
     * Expects a mapping row for groupId; if the lookup returns null, the first setter call throws
     * a NullPointerException. The mapping is marked unsynced even when serverId is non-zero.
     */
    public void updateServerId(long groupId, long serverId) {

        GroupMapping groupMapping = groupMappingDAO.selectBylocalId(groupId);
        groupMapping.setServerId(serverId);
        groupMapping.setSynced(false);

        groupMappingDAO.replace(groupMapping);
    }

    public List<Long> findGroupIdsUnsyncedAndHavingServerId() {

        List<Long> result = groupMappingDAO.selectGroupIdsUnSyncedAndHavingServerId();
        // A null or empty DAO result becomes the shared immutable empty list, so callers never
        // receive null.
        if (CollectionUtils.isEmpty(result)) {

            result = Collections.EMPTY_LIST;
        }

        return result;
    }

    public void deleteGroupMapping(long groupId) {

        // Deletes the mapping row by its local group id; the group row, order row and version row
        // stay as they are.
        groupMappingDAO.delete(groupId);
    }
}
